/*
 * Attaches the fee list views to the fragment's fields after the base binding has handled its own.
 * Each required lookup throws when the view is missing or has the wrong type. tvPay and llAll both
 * get debouncing click listeners that forward to the fragment's widgetClick, and llAll is not
 * stored in a field.
 */
package com.evvilio.eshop.module.usercenter.fee.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.eshop.R;
import com.evvilio.eshop.base.refresh.BaseRecySupportFragment_ViewBinding;

public class FeeListFragment_ViewBinding extends BaseRecySupportFragment_ViewBinding {
    public FeeListFragment_ViewBinding(final FeeListFragment target, View source) {
        super(target, source);

        target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rlBottom, "field 'rlBottom'", RelativeLayout.class);
        target.ivAll = Utils.findRequiredViewAsType(source, R.id.ivAll, "field 'ivAll'", ImageView.class);

        // One lookup serves both the tvPay field and its click listener. The description string
        // names both for the error message.
        View view = Utils.findRequiredView(source, R.id.tvPay, "field 'tvPay' and method 'widgetClick'");
        target.tvPay = Utils.castView(view, R.id.tvPay, "field 'tvPay'", TextView.class);

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.widgetClick(view);
            }
        });
        target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.tvTotalAmount, "field 'tvTotalAmount'", TextView.class);

        // The same local variable is reused for llAll, which is wired only for clicks.
        view = Utils.findRequiredView(source, R.id.llAll, "method 'widgetClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.widgetClick(view);
            }
        });
    }
}
