/*
 * Assigns AnnounceDetailActivity's llRoot, tvDate and wvContent fields from the inflated layout,
 * casting each to its declared type. It sets no listeners, and a missing id makes the constructor
 * fail with the quoted field name.
 */
package com.evvilio.eshop.module.main;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvilio.eshop.R;

public class AnnounceDetailActivity_ViewBinding implements Unbinder {

    public AnnounceDetailActivity_ViewBinding(final AnnounceDetailActivity target, View source) {
        target.llRoot = Utils.findRequiredViewAsType(source, R.id.llRoot, "field 'llRoot'", LinearLayout.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
        target.wvContent = Utils.findRequiredViewAsType(source, R.id.wvContent, "field 'wvContent'", WebView.class);
    }

    @Override
    public void unbind() {
    }
}
