/*
 * Assigns six views of the logistics detail layout to the activity's fields, throwing if any id is
 * missing or has the wrong type. No click handlers are bound, and unbind does nothing, so the
 * activity keeps its view references.
 */
package com.evvilio.eshop.module.order;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvilio.eshop.R;

public class LogisticsDetailActivity_ViewBinding implements Unbinder {
  public LogisticsDetailActivity_ViewBinding(LogisticsDetailActivity target, View source) {
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.tvCurStatus = Utils.findRequiredViewAsType(source, R.id.tvCurStatus, "field 'tvCurStatus'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvCourierName = Utils.findRequiredViewAsType(source, R.id.tvCourierName, "field 'tvCourierName'", TextView.class);
    target.tvExpressNo = Utils.findRequiredViewAsType(source, R.id.tvExpressNo, "field 'tvExpressNo'", TextView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
  }
}
