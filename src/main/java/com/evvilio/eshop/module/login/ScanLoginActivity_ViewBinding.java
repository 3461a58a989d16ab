/*
 * Attaches llRoot and sends taps on tvLogin and tvCancel to widgetClick through debouncing
 * listeners. The two buttons are looked up only to receive a listener and are not kept as fields.
 */
package com.evvilio.eshop.module.login;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.eshop.R;

public class ScanLoginActivity_ViewBinding implements Unbinder {
  public ScanLoginActivity_ViewBinding(final ScanLoginActivity target, View source) {
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.llRoot, "field 'llRoot'", LinearLayout.class);
    View view;
    // A tap on tvLogin leads to confirmScanLogin, and a tap on tvCancel closes the screen.
    view = Utils.findRequiredView(source, R.id.tvLogin, "method 'widgetClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.widgetClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCancel, "method 'widgetClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.widgetClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
