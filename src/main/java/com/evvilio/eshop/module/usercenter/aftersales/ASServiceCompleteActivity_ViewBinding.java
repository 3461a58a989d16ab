/*
 * Binds the activity's annotated fields to the views with the same ids under source, and wires the
 * reason row and the submit button to widgetClick. Each lookup uses ButterKnife's required
 * variants, so a missing view or one of the wrong type stops the binding with an exception that
 * names the field or method.
 */
package com.evvilio.eshop.module.usercenter.aftersales;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.eshop.R;
import com.evvilio.eshop.widget.AutoWrapRecyclerView;
import com.evvilio.eshop.widget.WarpLinearLayout;

/**
 * ASServiceCompleteActivity的按钮点击等事件
 */
public class ASServiceCompleteActivity_ViewBinding implements Unbinder {
    /**
     * Assigns the target's fields directly, so they must stay non-private in
     * ASServiceCompleteActivity.
     */
    public ASServiceCompleteActivity_ViewBinding(final ASServiceCompleteActivity target, View source) {
        target.llRoot = Utils.findRequiredViewAsType(source, R.id.llRoot, "field 'llRoot'", LinearLayout.class);

        target.tvGoodsLabel = Utils.findRequiredViewAsType(source, R.id.tvGoodsLabel, "field 'tvGoodsLabel'", TextView.class);
        target.arvGoods = Utils.findRequiredViewAsType(source, R.id.arvGoods, "field 'arvGoods'", AutoWrapRecyclerView.class);

        target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.tvTotalAmount, "field 'tvTotalAmount'", TextView.class);
        target.tvServiceLabel = Utils.findRequiredViewAsType(source, R.id.tvServiceLabel, "field 'tvServiceLabel'", TextView.class);
        target.tvReasonLabel = Utils.findRequiredViewAsType(source, R.id.tvReasonLabel, "field 'tvReasonLabel'", TextView.class);
        target.tvReason = Utils.findRequiredViewAsType(source, R.id.tvReason, "field 'tvReason'", TextView.class);
        target.tvAmountLabel = Utils.findRequiredViewAsType(source, R.id.tvAmountLabel, "field 'tvAmountLabel'", TextView.class);
        target.etAmount = Utils.findRequiredViewAsType(source, R.id.etAmount, "field 'etAmount'", EditText.class);
        target.tvCommentLabel = Utils.findRequiredViewAsType(source, R.id.tvCommentLabel, "field 'tvCommentLabel'", TextView.class);
        target.etComment = Utils.findRequiredViewAsType(source, R.id.etComment, "field 'etComment'", EditText.class);
        target.wllPhotos = Utils.findRequiredViewAsType(source, R.id.wllPhotos, "field 'wllPhotos'", WarpLinearLayout.class);

        View view;
        // DebouncingOnClickListener filters out rapid repeat taps, so a double tap on submit does
        // not normally send two requests.
        view = Utils.findRequiredView(source, R.id.rlChooseReason, "method 'widgetClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.widgetClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tvSubmit, "method 'widgetClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.widgetClick(v);
            }
        });
    }

    /**
     * Keeps no reference to the target or the views, so there is nothing for unbind to release
     * here.
     */
    @Override
    public void unbind() {
    }
}
