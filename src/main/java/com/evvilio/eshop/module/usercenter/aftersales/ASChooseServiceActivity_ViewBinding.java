/*
 * Connects ASChooseServiceActivity to its layout. It looks up each annotated view by id in the
 * given root, assigns it to the matching field of target, and wires the three service rows to
 * target.widgetClick. Every lookup is required, so a layout that lacks one of these ids fails
 * here, with the field name in the message, instead of leaving a null field.
 */
package com.evvilio.eshop.module.usercenter.aftersales;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.eshop.R;
import com.evvilio.eshop.widget.AutoWrapRecyclerView;

/**
 * 填写售后信息 binding
 */
public class ASChooseServiceActivity_ViewBinding implements Unbinder {

    public ASChooseServiceActivity_ViewBinding(final ASChooseServiceActivity target, View view) {

        // These three views are bound as fields only; no click handler is attached to them.
        target.llRoot = Utils.findRequiredViewAsType(view, R.id.llRoot, "field 'llRoot'", LinearLayout.class);
        target.arvGoods = Utils.findRequiredViewAsType(view, R.id.arvGoods, "field 'arvGoods'", AutoWrapRecyclerView.class);
        target.tvTotalAmount = Utils.findRequiredViewAsType(view, R.id.tvTotalAmount, "field 'tvTotalAmount'", TextView.class);
        View view1;

        // One lookup serves both the field and the click. The debouncing listener drops further
        // clicks until the first one has been handled, so a fast double tap does not call
        // widgetClick twice.
        view1 = Utils.findRequiredView(view, R.id.rlCompensate, "field 'rlCompensate' and method 'widgetClick'");
        target.rlCompensate = Utils.castView(view1, R.id.rlCompensate, "field 'rlCompensate'", RelativeLayout.class);
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {target.widgetClick(v);}
        });
        view1 = Utils.findRequiredView(view, R.id.rlRefunds, "field 'rlRefunds' and method 'widgetClick'");
        target.rlRefunds = Utils.castView(view1, R.id.rlRefunds, "field 'rlRefunds'", RelativeLayout.class);
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {target.widgetClick(v);}
        });
        view1 = Utils.findRequiredView(view, R.id.rlReturns, "field 'rlReturns' and method 'widgetClick'");
        target.rlReturns = Utils.castView(view1, R.id.rlReturns, "field 'rlReturns'", RelativeLayout.class);
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {target.widgetClick(v);}
        });
    }

    @Override
    public void unbind() {
    }
}
