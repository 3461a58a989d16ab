/*
 * Connects the fragment to its layout. It looks up rlBottom and ivAllBox and stores them in the
 * fragment's fields, then sends clicks on llSelectAll and tvDelete to widgetClick. The base class
 * binds the shared list views first.
 */
package com.evvilio.eshop.module.order.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.eshop.R;
import com.evvilio.eshop.base.refresh.BaseRecySupportFragment_ViewBinding;

public class OrderListFragment_ViewBinding extends BaseRecySupportFragment_ViewBinding {

    public OrderListFragment_ViewBinding(final OrderListFragment target, View source) {
        super(target, source);
        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another type, so the fragment's layout must contain both views.
        target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rlBottom, "field 'rlBottom'", RelativeLayout.class);
        target.ivAllBox = Utils.findRequiredViewAsType(source, R.id.ivAllBox, "field 'ivAllBox'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.llSelectAll, "method 'widgetClick'");
        // The debouncing listener ignores repeated clicks, and widgetClick then applies its own
        // throttle.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.widgetClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvDelete, "method 'widgetClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.widgetClick(p0);
            }
        });
    }
}
