/*
 * Binds MsgListActivity's annotated fields and click handlers to views in the given root, after
 * the base class binds its own. Required views are looked up by id and cast to each field's type.
 * title_operation, llSelectAll, tvRead, tvDelete and tvAllRead each get a debounced listener that
 * calls widgetClick, which branches on the view id.
 */
package com.evvilio.eshop.module.usercenter.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.eshop.R;
import com.evvilio.eshop.base.refresh.BaseRecySupportActivity_ViewBinding;

public class MsgListActivity_ViewBinding extends BaseRecySupportActivity_ViewBinding {
  public MsgListActivity_ViewBinding(final MsgListActivity target, View source) {
    super(target, source);

    target.llRoot = Utils.findRequiredViewAsType(source, R.id.llRoot, "field 'llRoot'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.title_operation, "field 'title_operation' and method 'widgetClick'");
    target.title_operation = Utils.castView(view, R.id.title_operation, "field 'title_operation'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.widgetClick(v);
      }
    });
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rlBottom, "field 'rlBottom'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.llSelectAll, "field 'llSelectAll' and method 'widgetClick'");
    target.llSelectAll = Utils.castView(view, R.id.llSelectAll, "field 'llSelectAll'", LinearLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.widgetClick(v);
      }
    });
    target.ivBox = Utils.findRequiredViewAsType(source, R.id.ivBox, "field 'ivBox'", ImageView.class);
    // These tvRead and tvDelete views are the bottom-bar buttons in the activity layout, which act
    // on the selection. The popup's views with the same ids are separate and get their own
    // listeners in showPopupMenu.
    view = Utils.findRequiredView(source, R.id.tvRead, "method 'widgetClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.widgetClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDelete, "method 'widgetClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.widgetClick(v);
      }
    });
    // tvAllRead has no field; its click reaches confirmMarkAllRead only through widgetClick.
    view = Utils.findRequiredView(source, R.id.tvAllRead, "method 'widgetClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.widgetClick(v);
      }
    });
  }
}
