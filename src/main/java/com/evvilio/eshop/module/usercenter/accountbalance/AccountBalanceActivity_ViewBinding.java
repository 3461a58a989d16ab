/*
 * Finds each view of the balance screen by id under source and stores it in the matching
 * AccountBalanceActivity field. Taps on img_back go through a debouncing listener to widgetClick.
 * iv_spit and vDivider are fetched as plain View, so no type check is made on them. unbind is
 * empty, so nothing is released.
 */
package com.evvilio.eshop.module.usercenter.accountbalance;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.eshop.R;
import com.evvilio.eshop.widget.ScrollBar.ScrollableLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class AccountBalanceActivity_ViewBinding implements Unbinder {
  public AccountBalanceActivity_ViewBinding(final AccountBalanceActivity target, View source) {
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rlRoot, "field 'rlRoot'", RelativeLayout.class);
    target.pfl_root = Utils.findRequiredViewAsType(source, R.id.pfl_root, "field 'pfl_root'", PtrClassicFrameLayout.class);
    target.sl_root = Utils.findRequiredViewAsType(source, R.id.sl_root, "field 'sl_root'", ScrollableLayout.class);
    target.iv_spit = Utils.findRequiredView(source, R.id.iv_spit, "field 'iv_spit'");
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.llTopContentParent = Utils.findRequiredViewAsType(source, R.id.llTopContentParent, "field 'llTopContentParent'", LinearLayout.class);
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tvLabel, "field 'tvLabel'", TextView.class);
    target.vDivider = Utils.findRequiredView(source, R.id.vDivider, "field 'vDivider'");
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tvAmount, "field 'tvAmount'", TextView.class);
    View view;
    // img_back is not kept in any field; only its click is bound.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'widgetClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.widgetClick(v);
      }
    });
  }

  @Override
  public void unbind() {
  }
}
