/*
 * Attaches debouncing click listeners to the corporate and personal rows that forward to the
 * activity's widgetClick. Neither row is stored in a field, and a missing id makes the required
 * lookup throw.
 */
package com.evvilio.eshop.module.login.register;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.eshop.R;

public class CustomerTypeActivity_ViewBinding implements Unbinder {
  public CustomerTypeActivity_ViewBinding(CustomerTypeActivity target, View source) {
    View view;
    view = Utils.findRequiredView(source, R.id.rlCorporate, "method 'widgetClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.widgetClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlPersonal, "method 'widgetClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.widgetClick(v);
      }
    });
  }

  /**
   * Empty, so the listeners stay attached after unbind.
   */
  @Override
  public void unbind() {
  }
}
