/*
 * Connects ContactUsActivity to its inflated layout: it looks up each bound view by id, checks its
 * type and stores it in the activity's fields. The call button is also given a debounced click
 * listener that forwards to widgetClick. unbind releases nothing, so the fields keep their views.
 */
package com.evvilio.eshop.module.usercenter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.eshop.R;

public class ContactUsActivity_ViewBinding implements Unbinder {
  public ContactUsActivity_ViewBinding(final ContactUsActivity target, View source) {
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.llRoot, "field 'llRoot'", LinearLayout.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
    View view;
    // One lookup serves both the tvCall field and the click listener; the description string names
    // both for Butter Knife's missing-view error.
    view = Utils.findRequiredView(source, R.id.tvCall, "field 'tvCall' and method 'widgetClick'");
    target.tvCall = Utils.castView(view, R.id.tvCall, "field 'tvCall'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View v) {
        target.widgetClick(v);
      }
    });
    target.tvWorkingHours = Utils.findRequiredViewAsType(source, R.id.tvWorkingHours, "field 'tvWorkingHours'", TextView.class);
  }

  @Override
  public void unbind() {}
}
