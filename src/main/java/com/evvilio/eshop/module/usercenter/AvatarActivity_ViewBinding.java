/*
 * Binds AvatarActivity's two clickable views. Each is found once in source, cast to its field type
 * (PhotoView for the avatar, TextView for the title action) and given a DebouncingOnClickListener
 * that forwards to widgetClick, which opens the same picker for both.
 */
package com.evvilio.eshop.module.usercenter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.eshop.R;

import uk.co.senab.photoview.PhotoView;

public class AvatarActivity_ViewBinding implements Unbinder {

  public AvatarActivity_ViewBinding(final AvatarActivity target, View source) {
        View view;
        // The description text names both the field and the method, so a missing or mistyped view
        // reports which binding failed.
        view = Utils.findRequiredView(source, R.id.pvAvatar, "field 'pvAvatar' and method 'widgetClick'");
        target.pvAvatar = Utils.castView(view, R.id.pvAvatar, "field 'pvAvatar'", PhotoView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
        view = Utils.findRequiredView(source, R.id.title_operation, "field 'title_operation' and method 'widgetClick'");
        target.title_operation = Utils.castView(view, R.id.title_operation, "field 'title_operation'",
                TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
  }


  @Override public void unbind() {
  }
}
