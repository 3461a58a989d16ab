/*
 * Attaches LanguageActivity's annotated fields to views found in the source view and sends
 * back-arrow taps to widgetClick. The required lookups fail when a view id is absent from the
 * layout or the view has a different type.
 */
package com.evvilio.eshop.module.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.eshop.R;

public class LanguageActivity_ViewBinding implements Unbinder {
  public LanguageActivity_ViewBinding(final LanguageActivity target, View source) {
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_View, "field 'recyclerView'", RecyclerView.class);
    target.title_operation = Utils.findRequiredViewAsType(source, R.id.title_operation, "field 'title_operation'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    View view;
    // img_back is looked up once and used for both the back field and the click listener.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'back' and method 'widgetClick'");
    target.back = Utils.castView(view, R.id.img_back, "field 'back'", ImageView.class);
    // DebouncingOnClickListener drops taps that follow another tap in quick succession before it
    // forwards the tap to widgetClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.widgetClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
