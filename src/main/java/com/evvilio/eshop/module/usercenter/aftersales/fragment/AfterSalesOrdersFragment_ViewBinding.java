/*
 * Fills AfterSalesOrdersFragment's llRoot and llBottom fields after the base binding runs, and
 * sends tvConfirm taps to the fragment's widgetClick.
 */
package com.evvilio.eshop.module.usercenter.aftersales.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.eshop.R;
import com.evvilio.eshop.base.refresh.BaseRecySupportFragment_ViewBinding;

public class AfterSalesOrdersFragment_ViewBinding extends BaseRecySupportFragment_ViewBinding {
  public AfterSalesOrdersFragment_ViewBinding(final AfterSalesOrdersFragment target, View source) {
    // The base binding runs first, so the inherited fields are set before this class's fields.
    super(target, source);

    // The call throws if the id is missing or the view has a different type; the quoted text names
    // the field in that error.
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.llRoot, "field 'llRoot'", LinearLayout.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.llBottom, "field 'llBottom'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tvConfirm, "method 'widgetClick'");
    // A debouncing listener drops taps that come right after one it has just handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
  }
}
