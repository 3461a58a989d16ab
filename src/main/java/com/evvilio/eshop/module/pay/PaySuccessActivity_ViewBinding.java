/*
 * Looks up PaySuccessActivity's views by id, stores the amount-tips, payment-ways and detail texts
 * in the activity's fields, and routes clicks on tvDetail and tvBackHome to the activity's
 * widgetClick. unbind does nothing, so the fields and listeners stay set after it is called.
 */
package com.evvilio.eshop.module.pay;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.eshop.R;

public class PaySuccessActivity_ViewBinding implements Unbinder {
  /**
   * Binds the three texts and sends tvDetail and tvBackHome to widgetClick; the findRequired calls
   * throw if the layout lacks an id.
   */
  public PaySuccessActivity_ViewBinding(final PaySuccessActivity target, View source) {
    target.tvAmountTips = Utils.findRequiredViewAsType(source, R.id.tvAmountTips, "field 'tvAmountTips'", TextView.class);
    target.tvPaymentWays = Utils.findRequiredViewAsType(source, R.id.tvPaymentWays, "field 'tvPaymentWays'", TextView.class);
    // view is reused for both clickable views, so each listener must be attached before view is
    // reassigned.
    View view;
    view = Utils.findRequiredView(source, R.id.tvDetail, "field 'tvDetail' and method 'widgetClick'");
    target.tvDetail = Utils.castView(view, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.widgetClick(clicked);
      }
    });
    // tvBackHome gets no field, only its click handler, so the activity cannot reach this view
    // through a field.
    view = Utils.findRequiredView(source, R.id.tvBackHome, "method 'widgetClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.widgetClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
  }
}
