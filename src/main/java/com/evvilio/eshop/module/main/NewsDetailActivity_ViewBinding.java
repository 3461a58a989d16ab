/*
 * Looks up the four views that NewsDetailActivity declares with @BindView (root layout, subject,
 * date and WebView) in the source view and assigns them to its fields. It fails if any id is
 * missing or has another type, and the quoted field name identifies which one in that error.
 */
package com.evvilio.eshop.module.main;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvilio.eshop.R;

public class NewsDetailActivity_ViewBinding implements Unbinder {
  public NewsDetailActivity_ViewBinding(NewsDetailActivity target, View source) {
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.llRoot, "field 'llRoot'", LinearLayout.class);
    target.tvSubject = Utils.findRequiredViewAsType(source, R.id.tvSubject, "field 'tvSubject'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.wvContent = Utils.findRequiredViewAsType(source, R.id.wvContent, "field 'wvContent'", WebView.class);
  }

  @Override
  public void unbind() {
  }
}
