/*
 * Connects GoodsDetailActivity's @BindView fields and @OnClick handler to views found under
 * source, following ButterKnife's generated-binding pattern. Each lookup passes a description
 * naming the field or method, which the required-view helpers report when a view is missing. back,
 * img_back, llCarSpecs and llOrderSpecs each get a DebouncingOnClickListener that forwards to
 * widgetClick, which switches on the view id. The fields are assigned directly from this class, so
 * they must not be private in the activity.
 */
package com.evvilio.eshop.module.goods;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.eshop.R;
import com.evvilio.eshop.widget.ScrollBar.ScrollableLayout;
import com.youth.banner.Banner;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class GoodsDetailActivity_ViewBinding implements Unbinder {
    /**
     * source is the root view searched for every id. target is the activity whose fields are
     * filled and whose widgetClick receives the clicks.
     */
    public GoodsDetailActivity_ViewBinding(final GoodsDetailActivity target, View source) {
        target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rlRoot, "field 'rlRoot'",
                RelativeLayout.class);
        target.pfl_root = Utils.findRequiredViewAsType(source, R.id.pfl_root, "field 'pfl_root'",
                PtrClassicFrameLayout.class);
        target.sl_root = Utils.findRequiredViewAsType(source, R.id.sl_root, "field 'sl_root'",
                ScrollableLayout.class);
        // iv_spit is declared as a plain View, so it needs no typed lookup.
        target.iv_spit = Utils.findRequiredView(source, R.id.iv_spit, "field 'iv_spit'");
        target.llTopContentParent = Utils.findRequiredViewAsType(source, R.id.llTopContentParent,
                "field 'llTopContentParent'", LinearLayout.class);
        target.rlTop = Utils.findRequiredViewAsType(source, R.id.rlTop, "field 'rlTop'",
                RelativeLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'",
                TextView.class);
        View view;
        // back is both a field and a click source, so it is found once as a View, cast to
        // ImageView for the field, and that same View gets the listener.
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'widgetClick'");
        target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.widgetClick(p0);
            }
        });
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'",
                Banner.class);
        target.tvSubject = Utils.findRequiredViewAsType(source, R.id.tvSubject, "field 'tvSubject'",
                TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'",
                TextView.class);
        target.web_layout = Utils.findRequiredViewAsType(source, R.id.web_layout, "field 'web_layout'",
                FrameLayout.class);
        // img_back has no field; it is looked up only so a click listener can be attached.
        view = Utils.findRequiredView(source, R.id.img_back, "method 'widgetClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.widgetClick(p0);
            }
        });
        // Both specs rows go to widgetClick, which opens the specs popup for either id.
        view = Utils.findRequiredView(source, R.id.llCarSpecs, "method 'widgetClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.widgetClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.llOrderSpecs, "method 'widgetClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.widgetClick(p0);
            }
        });
    }

    @Override
    public void unbind() {

    }
}
