/*
 * Connects MsgDetailActivity's annotated fields to views in the given root view. Each id is looked
 * up as a required view and cast to the field's type. The tvDetail view also gets a debounced
 * click listener that calls widgetClick. unbind is empty, so the fields keep their view references
 * after unbinding.
 */
package com.evvilio.eshop.module.usercenter.message;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.eshop.R;

public class MsgDetailActivity_ViewBinding implements Unbinder {
  public MsgDetailActivity_ViewBinding(final MsgDetailActivity target, View source) {
    target.svContent = Utils.findRequiredViewAsType(source, R.id.svContent, "field 'svContent'", LinearLayout.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tvDetail, "field 'tvDetail' and method 'widgetClick'");
    target.tvDetail = Utils.castView(view, R.id.tvDetail, "field 'tvDetail'", TextView.class);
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
