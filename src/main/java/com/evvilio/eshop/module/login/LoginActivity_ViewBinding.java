/*
 * Attaches LoginActivity's fields and routes taps on six views to widgetClick. tvLogin and llLan
 * are both stored fields and click targets. img_back, tvForget, tvRegister and ivWechat are looked
 * up only to receive a listener and are not stored. Each listener debounces before it forwards,
 * and widgetClick applies ClickThrottle on top of that.
 */
package com.evvilio.eshop.module.login;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.eshop.R;
import com.evvilio.eshop.widget.CusEditText;

public class LoginActivity_ViewBinding implements Unbinder {
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    target.cetAccount = Utils.findRequiredViewAsType(source, R.id.cetAccount, "field 'cetAccount'", CusEditText.class);
    target.cetPwd = Utils.findRequiredViewAsType(source, R.id.cetPwd, "field 'cetPwd'", CusEditText.class);
    // The single view variable is reused for every lookup. Each listener captures target, not the
    // view, so reusing the variable does not affect earlier listeners.
    View view;
    view = Utils.findRequiredView(source, R.id.tvLogin, "field 'tvLogin' and method 'widgetClick'");
    target.tvLogin = Utils.castView(view, R.id.tvLogin, "field 'tvLogin'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.widgetClick(v);
      }
    });
    // llLan is bound and listened to even while iniData keeps it hidden.
    view = Utils.findRequiredView(source, R.id.llLan, "field 'llLan' and method 'widgetClick'");
    target.llLan = Utils.castView(view, R.id.llLan, "field 'llLan'", LinearLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.widgetClick(v);
      }
    });
    // These four are plain field lookups with no click handling.
    target.tvCN = Utils.findRequiredViewAsType(source, R.id.tvCN, "field 'tvCN'", TextView.class);
    target.tvEN = Utils.findRequiredViewAsType(source, R.id.tvEN, "field 'tvEN'", TextView.class);
    target.llLoginOthers = Utils.findRequiredViewAsType(source, R.id.llLoginOthers, "field 'llLoginOthers'", LinearLayout.class);
    // LoginActivity has no field for img_back, so only the listener is attached.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'widgetClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.widgetClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvForget, "method 'widgetClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.widgetClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRegister, "method 'widgetClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.widgetClick(v);
      }
    });
    // A tap on ivWechat starts the WeChat login through widgetClick.
    view = Utils.findRequiredView(source, R.id.ivWechat, "method 'widgetClick'");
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
