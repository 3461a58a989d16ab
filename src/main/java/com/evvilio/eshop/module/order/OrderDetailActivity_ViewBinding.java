/*
 * Finds each view of the order-detail layout inside the given root view and stores it in the
 * matching field of the target activity. Every lookup is required, so a missing id or a view of
 * the wrong type throws at bind time instead of leaving a null field to fail later. Three views
 * (tvMoreShipment, img_back and tvShipReload) get click listeners that all call the same
 * target.widgetClick, so the activity must tell them apart by the clicked view's id. The
 * constructor can only run once the layout is in place under source, and the fields are usable
 * only after it returns.
 */
package com.evvilio.eshop.module.order;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.eshop.R;
import com.evvilio.eshop.widget.AutoWrapRecyclerView;
import com.evvilio.eshop.widget.WarpLinearLayout;

/**
 * Binds the activity by assigning its fields directly, so those fields cannot be private in
 * OrderDetailActivity.
 */
public class OrderDetailActivity_ViewBinding implements Unbinder {

    /**
     * The target parameter is final because the anonymous click listeners below capture it and
     * call back into it long after the constructor returns.
     */
    public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
        // The quoted description is used only to build the exception message when the id is absent
        // or the view has another type.
        target.llRoot = Utils.findRequiredViewAsType(source, R.id.llRoot, "field 'llRoot'", LinearLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.tvCountdown = Utils.findRequiredViewAsType(source, R.id.tvCountdown, "field 'tvCountdown'", TextView.class);
        target.tvAddressType = Utils.findRequiredViewAsType(source, R.id.tvAddressType, "field 'tvAddressType'", TextView.class);
        target.tvDeliveryType = Utils.findRequiredViewAsType(source, R.id.tvDeliveryType, "field 'tvDeliveryType'", TextView.class);
        target.tvContact = Utils.findRequiredViewAsType(source, R.id.tvContact, "field 'tvContact'", TextView.class);
        target.tvAddDetail = Utils.findRequiredViewAsType(source, R.id.tvAddDetail, "field 'tvAddDetail'", TextView.class);
        target.rvGoods = Utils.findRequiredViewAsType(source, R.id.rvGoods, "field 'rvGoods'", AutoWrapRecyclerView.class);
        target.tvTotalAmount1 = Utils.findRequiredViewAsType(source, R.id.tvTotalAmount1, "field 'tvTotalAmount1'", TextView.class);
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCount'", TextView.class);
        target.tvPONos = Utils.findRequiredViewAsType(source, R.id.tvPONos, "field 'tvPONos'", TextView.class);
        target.tvOrderComments = Utils.findRequiredViewAsType(source, R.id.tvOrderComments, "field 'tvOrderComments'", TextView.class);
        target.tvOrdersAmount = Utils.findRequiredViewAsType(source, R.id.tvOrdersAmount, "field 'tvOrdersAmount'", TextView.class);
        target.llPayments = Utils.findRequiredViewAsType(source, R.id.llPayments, "field 'llPayments'", LinearLayout.class);
        target.tvPaymentWays = Utils.findRequiredViewAsType(source, R.id.tvPaymentWays, "field 'tvPaymentWays'", TextView.class);
        target.tvOtherPaidAmount = Utils.findRequiredViewAsType(source, R.id.tvOtherPaidAmount, "field 'tvOtherPaidAmount'", TextView.class);
        target.llAccountPaid = Utils.findRequiredViewAsType(source, R.id.llAccountPaid, "field 'llAccountPaid'", LinearLayout.class);
        target.tvAccountPaidAmount = Utils.findRequiredViewAsType(source, R.id.tvAccountPaidAmount, "field 'tvAccountPaidAmount'", TextView.class);
        target.llDeliveryInfo = Utils.findRequiredViewAsType(source, R.id.llDeliveryInfo, "field 'llDeliveryInfo'", LinearLayout.class);
        target.llShipmentError = Utils.findRequiredViewAsType(source, R.id.llShipmentError, "field 'llShipmentError'", LinearLayout.class);
        // This view is both stored in a field and given a click handler, so it is looked up once
        // as a plain View and cast in a separate step; the description names both uses for the
        // error message.
        View view = Utils.findRequiredView(source, R.id.tvMoreShipment, "field 'tvMoreShipment' and method 'widgetClick'");
        target.tvMoreShipment = Utils.castView(view, R.id.tvMoreShipment, "field 'tvMoreShipment'", TextView.class);
        // DebouncingOnClickListener drops further clicks until the main thread has run once more,
        // so a fast double tap calls widgetClick a single time.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.widgetClick(v);
            }
        });
        target.rvDelivery = Utils.findRequiredViewAsType(source, R.id.rvDelivery, "field 'rvDelivery'", AutoWrapRecyclerView.class);
        target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tvOrderNo, "field 'tvOrderNo'", TextView.class);
        target.tvCreateDate = Utils.findRequiredViewAsType(source, R.id.tvCreateDate, "field 'tvCreateDate'", TextView.class);
        target.llPaidDate = Utils.findRequiredViewAsType(source, R.id.llPaidDate, "field 'llPaidDate'", LinearLayout.class);
        target.tvPaidDate = Utils.findRequiredViewAsType(source, R.id.tvPaidDate, "field 'tvPaidDate'", TextView.class);
        target.llDeliveryDate = Utils.findRequiredViewAsType(source, R.id.llDeliveryDate, "field 'llDeliveryDate'", LinearLayout.class);
        target.tvDeliveryDate = Utils.findRequiredViewAsType(source, R.id.tvDeliveryDate, "field 'tvDeliveryDate'", TextView.class);
        target.llDealDate = Utils.findRequiredViewAsType(source, R.id.llDealDate, "field 'llDealDate'", LinearLayout.class);
        target.tvDealDate = Utils.findRequiredViewAsType(source, R.id.tvDealDate, "field 'tvDealDate'", TextView.class);
        target.wllOptions = Utils.findRequiredViewAsType(source, R.id.wllOptions, "field 'wllOptions'", WarpLinearLayout.class);
        // The back button is never stored in a field; it only needs its click routed to
        // widgetClick.
        View view2 = Utils.findRequiredView(source, R.id.img_back, "method 'widgetClick'");
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.widgetClick(v);
            }
        });
        // Like img_back, this view is bound only for its click, which also goes through
        // widgetClick.
        View view3 = Utils.findRequiredView(source, R.id.tvShipReload, "method 'widgetClick'");
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.widgetClick(v);
            }
        });
    }

    /**
     * Clears nothing and removes no listeners, so after unbind the activity's fields still point
     * at the views.
     */
    @Override
    public void unbind() {
    }

}
