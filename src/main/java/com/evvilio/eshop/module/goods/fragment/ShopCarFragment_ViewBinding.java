/*
 * Connects ShopCarFragment's view fields to views found by id in the given layout and sends clicks
 * on six views to its widgetClick method. The constructor does all of this in one pass and assigns
 * the fields directly, which relies on the fragment declaring them protected in this package.
 */
package com.evvilio.eshop.module.goods.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.eshop.R;

public class ShopCarFragment_ViewBinding implements Unbinder {
  /**
   * Each required lookup throws if the layout has no view with that id, naming the field or method
   * in the message, so a renamed id fails here at bind time rather than later as a null.
   */
  public ShopCarFragment_ViewBinding(final ShopCarFragment target, View source) {
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.llRoot, "field 'llRoot'", LinearLayout.class);
    target.llNoLogin = Utils.findRequiredViewAsType(source, R.id.llNoLogin, "field 'llNoLogin'", LinearLayout.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.llContent, "field 'llContent'", LinearLayout.class);
    // Reused for each clickable view: found once, cast into its field where one exists, then given
    // a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.img_back, "field 'img_back' and method 'widgetClick'");
    target.img_back = Utils.castView(view, R.id.img_back, "field 'img_back'", ImageView.class);
    // The debouncing listener drops a rapid repeat click before it reaches widgetClick, which also
    // checks ClickThrottle itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.widgetClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvEdit, "field 'tvEdit' and method 'widgetClick'");
    target.tvEdit = Utils.castView(view, R.id.tvEdit, "field 'tvEdit'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.widgetClick(v);
      }
    });
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.llBottom, "field 'llBottom'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvDelete, "field 'mDeleteTv' and method 'widgetClick'");
    target.mDeleteTv = Utils.castView(view, R.id.tvDelete, "field 'mDeleteTv'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.widgetClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvOrder, "field 'mOrderTv' and method 'widgetClick'");
    target.mOrderTv = Utils.castView(view, R.id.tvOrder, "field 'mOrderTv'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.widgetClick(v);
      }
    });
    target.mTotalTv = Utils.findRequiredViewAsType(source, R.id.tvTotalAmount, "field 'mTotalTv'", TextView.class);
    target.ivAll = Utils.findRequiredViewAsType(source, R.id.ivAll, "field 'ivAll'", ImageView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rvGoods, "field 'mRecyclerView'", RecyclerView.class);
    // llAll and tvLogin have no fields, so only their click handlers are bound.
    view = Utils.findRequiredView(source, R.id.llAll, "method 'widgetClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.widgetClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLogin, "method 'widgetClick'");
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
