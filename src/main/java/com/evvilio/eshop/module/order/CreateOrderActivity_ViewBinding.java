/*
 * Binds the order-creation screen's views from the inflated root into the activity's fields and
 * sends clicks on four views to the activity's single widgetClick handler. The constructor does
 * all the work in one pass, so it must run after the layout exists. Each required lookup throws if
 * its id is missing or has the wrong type, which surfaces layout and field mismatches as soon as
 * the screen binds.
 */
package com.evvilio.eshop.module.order;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.eshop.R;
import com.evvilio.eshop.widget.AutoWrapRecyclerView;
import com.evvilio.eshop.widget.CusEditText;

public class CreateOrderActivity_ViewBinding implements Unbinder {
  public CreateOrderActivity_ViewBinding(final CreateOrderActivity target, View source) {
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rlRoot, "field 'rlRoot'", RelativeLayout.class);
    target.tvDeliverySel = Utils.findRequiredViewAsType(source, R.id.tvDeliverySel, "field 'tvDeliverySel'", TextView.class);
    target.tvPickupSel = Utils.findRequiredViewAsType(source, R.id.tvPickupSel, "field 'tvPickupSel'", TextView.class);
    // One local is reused for every view that gets a click listener, and it is reassigned before
    // each setOnClickListener call.
    View view;
    // llAddressLayout is both a field and a click target, so it is fetched once as a plain View
    // and then cast. That way the field and the listener refer to the same instance.
    view = Utils.findRequiredView(source, R.id.llAddressLayout, "field 'llAddressLayout' and method 'widgetClick'");
    target.llAddressLayout = Utils.castView(view, R.id.llAddressLayout, "field 'llAddressLayout'", LinearLayout.class);
    // ButterKnife's debouncing listener drops clicks that come in quick succession, across all
    // such listeners, until the main thread runs again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.widgetClick(v);
      }
    });
    target.tvNoneAddress = Utils.findRequiredViewAsType(source, R.id.tvNoneAddress, "field 'tvNoneAddress'", TextView.class);
    target.llAddrLayout = Utils.findRequiredViewAsType(source, R.id.llAddrLayout, "field 'llAddrLayout'", LinearLayout.class);
    target.tvContactInfo = Utils.findRequiredViewAsType(source, R.id.tvContactInfo, "field 'tvContactInfo'", TextView.class);
    target.tvAddressInfo = Utils.findRequiredViewAsType(source, R.id.tvAddressInfo, "field 'tvAddressInfo'", TextView.class);
    target.llPickupAddrLayout = Utils.findRequiredViewAsType(source, R.id.llPickupAddrLayout, "field 'llPickupAddrLayout'", LinearLayout.class);
    target.tvPickupContactInfo = Utils.findRequiredViewAsType(source, R.id.tvPickupContactInfo, "field 'tvPickupContactInfo'", TextView.class);
    target.tvPickupAddressInfo = Utils.findRequiredViewAsType(source, R.id.tvPickupAddressInfo, "field 'tvPickupAddressInfo'", TextView.class);
    target.tvPickupDate = Utils.findRequiredViewAsType(source, R.id.tvPickupDate, "field 'tvPickupDate'", TextView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", AutoWrapRecyclerView.class);
    target.cetPo = Utils.findRequiredViewAsType(source, R.id.cetPo, "field 'cetPo'", CusEditText.class);
    target.cetComment = Utils.findRequiredViewAsType(source, R.id.cetComment, "field 'cetComment'", CusEditText.class);
    target.tvSubtotalCount = Utils.findRequiredViewAsType(source, R.id.tvSubtotalCount, "field 'tvSubtotalCount'", TextView.class);
    target.tvSubtotalAmount = Utils.findRequiredViewAsType(source, R.id.tvSubtotalAmount, "field 'tvSubtotalAmount'", TextView.class);
    target.tvTotalCount = Utils.findRequiredViewAsType(source, R.id.tvTotalCount, "field 'tvTotalCount'", TextView.class);
    target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.tvTotalAmount, "field 'tvTotalAmount'", TextView.class);
    // tvDeliveryDef has no field and is bound only for its click; widgetClick must tell it apart
    // from the other views by the View it receives.
    view = Utils.findRequiredView(source, R.id.tvDeliveryDef, "method 'widgetClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.widgetClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPickupDef, "method 'widgetClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.widgetClick(v);
      }
    });
    // The submit view shares the same handler, so all four click targets here meet in widgetClick.
    view = Utils.findRequiredView(source, R.id.tvSubmit, "method 'widgetClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.widgetClick(v);
      }
    });
  }

  /**
   * unbind is empty: fields are not cleared and listeners stay attached, so the bound views live
   * as long as the activity does.
   */
  @Override
  public void unbind() {
  }
}
