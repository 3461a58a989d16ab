/*
 * Assigns the order list screen's four views to the activity's fields and attaches debounced click
 * listeners to the back and search views. Both listeners call widgetClick, which picks the action
 * by view id. Each lookup throws if its id is missing or has the wrong type.
 */
package com.evvilio.eshop.module.order;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.evvilio.eshop.R;
import com.evvilio.eshop.widget.CusEditText;

public class MyOrderActivity_ViewBinding implements Unbinder {
  public MyOrderActivity_ViewBinding(final MyOrderActivity target, View source) {
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_status, "field 'mTabLayout'", TabLayout.class);
    target.mViewPage = Utils.findRequiredViewAsType(source, R.id.vp_status, "field 'mViewPage'", ViewPager.class);
    target.mRootLine = Utils.findRequiredViewAsType(source, R.id.llContent, "field 'mRootLine'", LinearLayout.class);
    target.cetKeys = Utils.findRequiredViewAsType(source, R.id.cetKeys, "field 'cetKeys'", CusEditText.class);
    View view;
    // The back and search views are bound only for clicks and keep no field.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'widgetClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.widgetClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSearch, "method 'widgetClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.widgetClick(v);
      }
    });
  }

  /**
   * unbind is empty, so fields and listeners stay in place.
   */
  @Override
  public void unbind() {
  }
}
