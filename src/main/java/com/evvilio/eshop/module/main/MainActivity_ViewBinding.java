/*
 * Binds MainActivity's navigationBar field to the EasyNavigationBar found under R.id.navigationBar
 * in the source view, and fails with an error rather than leaving the field null if that view is
 * missing or has another type.
 */
package com.evvilio.eshop.module.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.next.easynavigation.view.EasyNavigationBar;
import com.evvilio.eshop.R;

public class MainActivity_ViewBinding implements Unbinder {
  public MainActivity_ViewBinding(MainActivity target, View source) {
    target.navigationBar = Utils.findRequiredViewAsType(source, R.id.navigationBar, "field 'navigationBar'", EasyNavigationBar.class);
  }

  @Override
  public void unbind() {
  }
}
