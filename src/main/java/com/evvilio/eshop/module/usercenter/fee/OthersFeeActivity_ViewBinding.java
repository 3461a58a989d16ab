/*
 * Sets OthersFeeActivity's tab layout, pager and search field, and routes img_back and tvSearch
 * taps into the activity's widgetClick through debouncing listeners.
 */
package com.evvilio.eshop.module.usercenter.fee;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.evvilio.eshop.R;
import com.evvilio.eshop.widget.CusEditText;

public class OthersFeeActivity_ViewBinding implements Unbinder {
  public OthersFeeActivity_ViewBinding(final OthersFeeActivity target, View source) {

    // Each lookup throws if the id is missing or the type does not match, and the message names
    // the field.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_status, "field 'mTabLayout'", TabLayout.class);
    target.mViewPage = Utils.findRequiredViewAsType(source, R.id.vp_status, "field 'mViewPage'", ViewPager.class);
    target.cetKeys = Utils.findRequiredViewAsType(source, R.id.cetKeys, "field 'cetKeys'", CusEditText.class);
    View view;
    // Both buttons call the same widgetClick, which picks the action by the view's id.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'widgetClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSearch, "method 'widgetClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
  }

  /**
   * Empty; it neither clears the fields nor removes the click listeners.
   */
  @Override
  public void unbind() {
  }
}
