/*
 * Finds llRoot and wvContent in source by id and assigns them to the activity's fields; no clicks
 * are wired, and a missing id fails during binding.
 */
package com.evvilio.eshop.module.login;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvilio.eshop.R;

public class AgreementDetailActivity_ViewBinding implements Unbinder {
    public AgreementDetailActivity_ViewBinding(AgreementDetailActivity target, View source) {
        target.llRoot = Utils.findRequiredViewAsType(source, R.id.llRoot, "field 'llRoot'", LinearLayout.class);
        target.wvContent = Utils.findRequiredViewAsType(source, R.id.wvContent, "field 'wvContent'", WebView.class);
    }

    @Override
    public void unbind() {
    }
}
