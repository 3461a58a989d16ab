/*
 * Connects OrderSuccessActivity to its inflated layout. It stores tvTips in the activity's field
 * and attaches click listeners to tvDetail and tvBackHome, both forwarding to widgetClick, which
 * tells them apart by view id. Each lookup fails with the quoted field or method name when the id
 * is missing from the layout.
 */
package com.evvilio.eshop.module.pay;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.eshop.R;

public class OrderSuccessActivity_ViewBinding implements Unbinder {
  public OrderSuccessActivity_ViewBinding(final OrderSuccessActivity target, View source) {
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tvTips, "field 'tvTips'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tvDetail, "method 'widgetClick'");
    // The debouncing listener filters repeat taps before widgetClick applies its own ClickThrottle
    // check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.widgetClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvBackHome, "method 'widgetClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.widgetClick(clicked);
      }
    });
  }

  /**
   * Nothing is released here, so the activity keeps its view references after unbind.
   */
  @Override
  public void unbind() {
  }
}
