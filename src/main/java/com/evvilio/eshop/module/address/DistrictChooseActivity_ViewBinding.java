/*
 * Connects DistrictChooseActivity's view fields to the views in source and routes taps on
 * title_operation1 to widgetClick; unbind later releases them. Each lookup is required, so the
 * constructor needs a source that already holds every id.
 */
package com.evvilio.eshop.module.address;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.eshop.R;

public class DistrictChooseActivity_ViewBinding implements Unbinder {
  private DistrictChooseActivity target;

  public DistrictChooseActivity_ViewBinding(final DistrictChooseActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and the message names the field and
    // method.
    view = Utils.findRequiredView(source, R.id.title_operation1, "field 'title_operation1' and method 'widgetClick'");
    target.title_operation1 = Utils.castView(view, R.id.title_operation1, "field 'title_operation1'", TextView.class);
    // DebouncingOnClickListener ignores repeat clicks until the next main-thread pass, in addition
    // to the ClickThrottle check in widgetClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.widgetClick(v);
      }
    });
    target.province = Utils.findRequiredViewAsType(source, R.id.province, "field 'province'", TextView.class);
    target.city = Utils.findRequiredViewAsType(source, R.id.city, "field 'city'", TextView.class);
    target.distinct = Utils.findRequiredViewAsType(source, R.id.distinct, "field 'distinct'", TextView.class);
    target.street = Utils.findRequiredViewAsType(source, R.id.street, "field 'street'", TextView.class);
    target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.line_box, "field 'mLinearLayout'", LinearLayout.class);
    target.mStateRecy = Utils.findRequiredViewAsType(source, R.id.recy_state, "field 'mStateRecy'", RecyclerView.class);
    target.mCityRecy = Utils.findRequiredViewAsType(source, R.id.recy_city, "field 'mCityRecy'", RecyclerView.class);
    target.mDistrictRecy = Utils.findRequiredViewAsType(source, R.id.recy_district, "field 'mDistrictRecy'", RecyclerView.class);
    target.mStreetRecy = Utils.findRequiredViewAsType(source, R.id.recy_street, "field 'mStreetRecy'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DistrictChooseActivity target = this.target;
    // A second unbind throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means the activity no longer holds the views after unbinding.
    target.title_operation1 = null;
    target.province = null;
    target.city = null;
    target.distinct = null;
    target.street = null;
    target.mLinearLayout = null;
    target.mStateRecy = null;
    target.mCityRecy = null;
    target.mDistrictRecy = null;
    target.mStreetRecy = null;
  }
}
