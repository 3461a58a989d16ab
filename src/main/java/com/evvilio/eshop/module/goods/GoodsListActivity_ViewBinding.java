/*
 * Binds GoodsListActivity's views from the source view: cetKeys, ivStyle and flContainer are
 * looked up by id and cast to their declared types, and ivStyle and ivBack both route clicks to
 * widgetClick through debouncing listeners. The required-view lookups fail at bind time if the
 * layout lacks one of these ids, and unbind leaves the fields and listeners in place.
 */
package com.evvilio.eshop.module.goods;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.eshop.R;
import com.evvilio.eshop.widget.CusEditText;

public class GoodsListActivity_ViewBinding implements Unbinder {
    public GoodsListActivity_ViewBinding(final GoodsListActivity target, View source) {
        target.cetKeys = Utils.findRequiredViewAsType(source, R.id.cetKeys, "field 'cetKeys'", CusEditText.class);
        // The ivStyle view is fetched once and used both for the field cast and for attaching the
        // click listener.
        View view = Utils.findRequiredView(source, R.id.ivStyle, "field 'ivStyle' and method 'widgetClick'");
        target.ivStyle = Utils.castView(view, R.id.ivStyle, "field 'ivStyle'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.widgetClick(p0);
            }
        });
        target.flContainer = Utils.findRequiredViewAsType(source, R.id.flContainer, "field 'flContainer'", FrameLayout.class);
        Utils.findRequiredView(source, R.id.ivBack, "method 'widgetClick'").setOnClickListener(new DebouncingOnClickListener() {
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
