/*
 * Connects the @BindView fields and the @OnClick handler of ASDetailActivity to the views of an
 * inflated layout. The constructor looks up each id in source, checks the view's class and assigns
 * the field. The four clickable ids that are also fields are looked up once, cast and given a
 * listener; tvSaveExpressNo gets only a listener. Each listener forwards to target.widgetClick, so
 * that method's switch has to handle all five ids. unbind here leaves the fields and listeners in
 * place.
 */
package com.evvilio.eshop.module.usercenter.aftersales;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.eshop.R;
import com.evvilio.eshop.widget.AutoWrapRecyclerView;
import com.evvilio.eshop.widget.CusEditText;
import com.evvilio.eshop.widget.WarpLinearLayout;

public class ASDetailActivity_ViewBinding implements Unbinder {
  /**
   * Writes the target's fields directly, which works because they are protected and this class is
   * in the same package.
   */
  public ASDetailActivity_ViewBinding(final ASDetailActivity target, View source) {
    // If the id is missing or the view has another class, an exception is thrown whose message
    // includes the quoted description.
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.llRoot, "field 'llRoot'", LinearLayout.class);
    target.tvProcess = Utils.findRequiredViewAsType(source, R.id.tvProcess, "field 'tvProcess'", TextView.class);
    target.tvProcessTips = Utils.findRequiredViewAsType(source, R.id.tvProcessTips, "field 'tvProcessTips'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tvAmount, "field 'tvAmount'", TextView.class);
    target.llActualAmount = Utils.findRequiredViewAsType(source, R.id.llActualAmount, "field 'llActualAmount'", LinearLayout.class);
    target.tvActualAmount = Utils.findRequiredViewAsType(source, R.id.tvActualAmount, "field 'tvActualAmount'", TextView.class);
    target.arvGoods = Utils.findRequiredViewAsType(source, R.id.arvGoods, "field 'arvGoods'", AutoWrapRecyclerView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'tvType'", TextView.class);
    target.tvReason = Utils.findRequiredViewAsType(source, R.id.tvReason, "field 'tvReason'", TextView.class);
    target.tvAmount2 = Utils.findRequiredViewAsType(source, R.id.tvAmount2, "field 'tvAmount2'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tvComment, "field 'tvComment'", TextView.class);
    target.wllPhotos = Utils.findRequiredViewAsType(source, R.id.wllPhotos, "field 'wllPhotos'", WarpLinearLayout.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.llBottom, "field 'llBottom'", LinearLayout.class);
    target.llLogisticsInfo = Utils.findRequiredViewAsType(source, R.id.llLogisticsInfo, "field 'llLogisticsInfo'", LinearLayout.class);
    // Reused for each id that is both a field and a click target, so the lookup happens once per
    // id.
    View view;
    view = Utils.findRequiredView(source, R.id.llUpdateCourier, "field 'llUpdateCourier' and method 'widgetClick'");
    target.llUpdateCourier = Utils.castView(view, R.id.llUpdateCourier, "field 'llUpdateCourier'", LinearLayout.class);
    // ButterKnife's debouncing listener drops clicks that arrive before it re-enables itself on
    // the main thread, on top of the ClickThrottle check in widgetClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.widgetClick(v);
      }
    });
    target.tvCourierName = Utils.findRequiredViewAsType(source, R.id.tvCourierName, "field 'tvCourierName'", TextView.class);
    target.ivCourier = Utils.findRequiredViewAsType(source, R.id.ivCourier, "field 'ivCourier'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.llUpdateExpressNo, "field 'llUpdateExpressNo' and method 'widgetClick'");
    target.llUpdateExpressNo = Utils.castView(view, R.id.llUpdateExpressNo, "field 'llUpdateExpressNo'", LinearLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.widgetClick(v);
      }
    });
    target.tvExpressNo = Utils.findRequiredViewAsType(source, R.id.tvExpressNo, "field 'tvExpressNo'", TextView.class);
    target.llEditExpressNo = Utils.findRequiredViewAsType(source, R.id.llEditExpressNo, "field 'llEditExpressNo'", LinearLayout.class);
    target.cetExpressNo = Utils.findRequiredViewAsType(source, R.id.cetExpressNo, "field 'cetExpressNo'", CusEditText.class);
    target.ivExpressNoEdit = Utils.findRequiredViewAsType(source, R.id.ivExpressNoEdit, "field 'ivExpressNoEdit'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tvLogistics, "field 'tvLogistics' and method 'widgetClick'");
    target.tvLogistics = Utils.castView(view, R.id.tvLogistics, "field 'tvLogistics'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.widgetClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCompleteInfo, "field 'tvCompleteInfo' and method 'widgetClick'");
    target.tvCompleteInfo = Utils.castView(view, R.id.tvCompleteInfo, "field 'tvCompleteInfo'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.widgetClick(v);
      }
    });
    target.llReturnsWays = Utils.findRequiredViewAsType(source, R.id.llReturnsWays, "field 'llReturnsWays'", LinearLayout.class);
    target.tvReturnsWays = Utils.findRequiredViewAsType(source, R.id.tvReturnsWays, "field 'tvReturnsWays'", TextView.class);
    target.llReturnsDate = Utils.findRequiredViewAsType(source, R.id.llReturnsDate, "field 'llReturnsDate'", LinearLayout.class);
    target.tvReturnsDate = Utils.findRequiredViewAsType(source, R.id.tvReturnsDate, "field 'tvReturnsDate'", TextView.class);
    target.llReturnsAdd = Utils.findRequiredViewAsType(source, R.id.llReturnsAdd, "field 'llReturnsAdd'", LinearLayout.class);
    target.tvReturnsAdd = Utils.findRequiredViewAsType(source, R.id.tvReturnsAdd, "field 'tvReturnsAdd'", TextView.class);
    target.llRefundPhotos = Utils.findRequiredViewAsType(source, R.id.llRefundPhotos, "field 'llRefundPhotos'", LinearLayout.class);
    target.wllRefundPhotos = Utils.findRequiredViewAsType(source, R.id.wllRefundPhotos, "field 'wllRefundPhotos'", WarpLinearLayout.class);
    // tvSaveExpressNo has no field, but the view is still required and only receives the click
    // listener.
    view = Utils.findRequiredView(source, R.id.tvSaveExpressNo, "method 'widgetClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.widgetClick(v);
      }
    });
  }

  /**
   * Leaves the bound fields and listeners in place when called.
   */
  @Override
  public void unbind() {
  }
}
