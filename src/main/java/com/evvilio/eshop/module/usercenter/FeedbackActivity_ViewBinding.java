package com.evvilio.eshop.module.usercenter;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.eshop.R;
import com.evvilio.eshop.widget.WarpLinearLayout;

/**
 * Connects FeedbackActivity to its inflated layout: it looks up the four bound views by id, checks
 * their types and stores them in the activity's fields. The type row and the submit button are
 * looked up only to receive debounced click listeners. Both listeners call the same widgetClick,
 * which branches on the view id. unbind releases nothing.
 */
public class FeedbackActivity_ViewBinding implements Unbinder {
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.llRoot, "field 'llRoot'", LinearLayout.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.etContent, "field 'etContent'", EditText.class);
    target.wllPhotos = Utils.findRequiredViewAsType(source, R.id.wllPhotos, "field 'wllPhotos'", WarpLinearLayout.class);
    target.tvFeedbackType = Utils.findRequiredViewAsType(source, R.id.tvFeedbackType, "field 'tvFeedbackType'", TextView.class);
    View view;
    // This view gets no field; it is looked up only for its click listener, and the description
    // string is used in Butter Knife's missing-view error.
    view = Utils.findRequiredView(source, R.id.llChooseFeedbackType, "method 'widgetClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View v) {
        target.widgetClick(v);
      }
    });
    // The submit button also forwards to widgetClick, which then validates the input before
    // submitting.
    view = Utils.findRequiredView(source, R.id.tvSubmit, "method 'widgetClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View v) {
        target.widgetClick(v);
      }
    });
  }

  @Override
  public void unbind() {}
}
