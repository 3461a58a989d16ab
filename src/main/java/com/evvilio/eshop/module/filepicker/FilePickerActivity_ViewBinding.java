/*
 * Connects the picker activity's annotated fields and click handler to views found in the given
 * root view. The title, confirm button, list, bottom bar and source label are assigned to fields.
 * The back button, confirm button and source row all send their clicks to widgetClick, which
 * branches on the view id.
 */
package com.evvilio.eshop.module.filepicker;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.eshop.R;

public class FilePickerActivity_ViewBinding implements Unbinder {
  public FilePickerActivity_ViewBinding(final FilePickerActivity target, View source) {
    // findRequiredView fails with an exception naming the field when the id is absent from the
    // layout.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.title_operation, "field 'title_operation' and method 'widgetClick'");
    target.title_operation = Utils.castView(view, R.id.title_operation, "field 'title_operation'", TextView.class);
    // The debouncing listener ignores a second click that arrives before the first one has been
    // handled, so double taps do not run widgetClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_View, "field 'mRecyclerView'", RecyclerView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.llBottom, "field 'llBottom'", LinearLayout.class);
    target.tvSource = Utils.findRequiredViewAsType(source, R.id.tvSource, "field 'tvSource'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'widgetClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlSource, "method 'widgetClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
  }

  /**
   * Leaves the bound fields and click listeners in place.
   */
  public void unbind() {
  }
}
