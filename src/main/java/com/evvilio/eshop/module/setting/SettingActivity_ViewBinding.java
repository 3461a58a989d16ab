/*
 * Connects SettingActivity's layout to its fields and click handler. The constructor looks up each
 * required view in source and assigns it to the matching field on target. Every clickable row gets
 * a DebouncingOnClickListener that forwards the view to target.widgetClick, which identifies the
 * row by id. The text passed with each lookup names the field or method and appears in the error
 * raised when the view is missing or of the wrong type.
 */
package com.evvilio.eshop.module.setting;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.eshop.R;

public class SettingActivity_ViewBinding implements Unbinder {

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        target.rlLan = Utils.findRequiredViewAsType(source, R.id.rlLan, "field 'rlLan'", RelativeLayout.class);
        target.tvCN = Utils.findRequiredViewAsType(source, R.id.tvCN, "field 'tvCN'", TextView.class);
        target.tvEN = Utils.findRequiredViewAsType(source, R.id.tvEN, "field 'tvEN'", TextView.class);
        target.tvNewVersion = Utils.findRequiredViewAsType(source, R.id.tvNewVersion, "field 'tvNewVersion'",
                TextView.class);
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
        // One view variable is reused for each clickable lookup. A row that is both a field and a
        // click target is found once and then cast to RelativeLayout, so the field and the
        // listener refer to the same view.
        View view;
        view = Utils.findRequiredView(source, R.id.rlMobile, "field 'rlMobile' and method 'widgetClick'");
        target.rlMobile = Utils.castView(view, R.id.rlMobile, "field 'rlMobile'",
                RelativeLayout.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
        target.tvMobileBind = Utils.findRequiredViewAsType(source, R.id.tvMobileBind, "field 'tvMobileBind'",
                TextView.class);
        view = Utils.findRequiredView(source, R.id.rlEmail, "field 'rlEmail' and method 'widgetClick'");
        target.rlEmail = Utils.castView(view, R.id.rlEmail, "field 'rlEmail'", RelativeLayout.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
        target.tvEmailBind = Utils.findRequiredViewAsType(source, R.id.tvEmailBind, "field 'tvEmailBind'",
                TextView.class);
        // The exit, language, version and password rows have no field in SettingActivity, so they
        // are looked up only to attach the listener.
        view = Utils.findRequiredView(source, R.id.rlExit, "method 'widgetClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
        view = Utils.findRequiredView(source, R.id.llLan, "method 'widgetClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
        view = Utils.findRequiredView(source, R.id.rlVersion, "method 'widgetClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
        view = Utils.findRequiredView(source, R.id.rlLoginPwd, "method 'widgetClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
  }


  @Override public void unbind() {
  }
}
