/*
 * Wires a PayActivity to its inflated layout: the constructor looks up each view by id, casts it
 * to the field's declared type and stores it on the target, so the activity's fields can only be
 * used after this constructor has run. The five payment rows and the confirm button each get a
 * DebouncingOnClickListener that passes the clicked view to target.widgetClick, which has to tell
 * them apart by view id. The string given with each lookup is only the description used in the
 * exception Butterknife throws when an id is absent or a view has the wrong type.
 */
package com.evvilio.eshop.module.pay;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.eshop.R;

public class PayActivity_ViewBinding implements Unbinder {
  /**
   * Lookups run in layout order, and a missing required id stops binding with an exception, so the
   * target's later fields stay unset.
   */
  public PayActivity_ViewBinding(final PayActivity target, View view) {
    target.rlRoot = Utils.findRequiredViewAsType(view, R.id.rlRoot, "field 'rlRoot'", RelativeLayout.class);
    target.tvTotalAmount = Utils.findRequiredViewAsType(view, R.id.tvTotalAmount, "field 'tvTotalAmount'", TextView.class);
    // One lookup serves both the field and the click handler, so the row is fetched as a plain
    // View first and cast afterwards; view2 is reused for each later clickable row.
    View view2 = Utils.findRequiredView(view, R.id.llPaymentCOD, "field 'llPaymentCOD' and method 'widgetClick'");
    target.llPaymentCOD = Utils.castView(view2, R.id.llPaymentCOD, "field 'llPaymentCOD'", LinearLayout.class);
    // Butterknife's debouncing listener ignores a second click that arrives before it re-enables
    // itself on the next main-thread pass, so a quick double tap on a row reaches widgetClick
    // once.
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p_click) {
        target.widgetClick(p_click);
      }
    });
    target.ivCOD = Utils.findRequiredViewAsType(view, R.id.ivCOD, "field 'ivCOD'", ImageView.class);
    view2 = Utils.findRequiredView(view, R.id.llPaymentBalance, "field 'llPaymentBalance' and method 'widgetClick'");
    target.llPaymentBalance = Utils.castView(view2, R.id.llPaymentBalance, "field 'llPaymentBalance'", LinearLayout.class);
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p_click) {
        target.widgetClick(p_click);
      }
    });
    target.tvPayTips = Utils.findRequiredViewAsType(view, R.id.tvPayTips, "field 'tvPayTips'", TextView.class);
    target.ivBalance = Utils.findRequiredViewAsType(view, R.id.ivBalance, "field 'ivBalance'", ImageView.class);
    target.tvLabelOnline = Utils.findRequiredViewAsType(view, R.id.tvLabelOnline, "field 'tvLabelOnline'", TextView.class);
    view2 = Utils.findRequiredView(view, R.id.llAlipay, "field 'llAlipay' and method 'widgetClick'");
    target.llAlipay = Utils.castView(view2, R.id.llAlipay, "field 'llAlipay'", LinearLayout.class);
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p_click) {
        target.widgetClick(p_click);
      }
    });
    target.ivAlipay = Utils.findRequiredViewAsType(view, R.id.ivAlipay, "field 'ivAlipay'", ImageView.class);
    view2 = Utils.findRequiredView(view, R.id.llWechat, "field 'llWechat' and method 'widgetClick'");
    target.llWechat = Utils.castView(view2, R.id.llWechat, "field 'llWechat'", LinearLayout.class);
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p_click) {
        target.widgetClick(p_click);
      }
    });
    target.ivWechat = Utils.findRequiredViewAsType(view, R.id.ivWechat, "field 'ivWechat'", ImageView.class);
    // No type is requested here, so any View subclass at this id is accepted.
    target.vOfflineDivider = Utils.findRequiredView(view, R.id.vOfflineDivider, "field 'vOfflineDivider'");
    view2 = Utils.findRequiredView(view, R.id.llOffline, "field 'llOffline' and method 'widgetClick'");
    target.llOffline = Utils.castView(view2, R.id.llOffline, "field 'llOffline'", LinearLayout.class);
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p_click) {
        target.widgetClick(p_click);
      }
    });
    target.ivOffline = Utils.findRequiredViewAsType(view, R.id.ivOffline, "field 'ivOffline'", ImageView.class);
    // The confirm button has no field on the target; it is looked up only so its clicks can be
    // forwarded.
    View view3 = Utils.findRequiredView(view, R.id.tvConfirm, "method 'widgetClick'");
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p_click) {
        target.widgetClick(p_click);
      }
    });
  }

  @Override
  public void unbind() {
  }
}
