package com.evvilio.eshop.module.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.b.c_2;

import com.next.easynavigation.view.EasyNavigationBar;
import com.evvilio.eshop.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Sets target's navigationBar field from the view with id navigationBar inside source.
   */
  public MainActivity_ViewBinding(MainActivity target, View source) {
    target.navigationBar = c_2.b(source, R.id.navigationBar, "field 'navigationBar'", EasyNavigationBar.class);
  }
}
