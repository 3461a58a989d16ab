package com.evvilio.eshop.module.main;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.b.c_2;

import com.evvilio.eshop.R;

public class NewsDetailActivity_ViewBinding implements Unbinder {
  public NewsDetailActivity_ViewBinding(NewsDetailActivity target, View source) {
    target.llRoot = c_2.b(source, R.id.llRoot, "field 'llRoot'", LinearLayout.class);
    target.tvSubject = c_2.b(source, R.id.tvSubject, "field 'tvSubject'", TextView.class);
    target.tvDate = c_2.b(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.wvContent = c_2.b(source, R.id.wvContent, "field 'wvContent'", WebView.class);
  }
}
