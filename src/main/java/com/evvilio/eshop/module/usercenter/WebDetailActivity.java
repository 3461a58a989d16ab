/*
 * Opens the shared HTML5 screen for a URL by putting the URL under the "url" key of a Bundle and
 * starting this activity through AppUtils.
 */
package com.evvilio.eshop.module.usercenter;

import android.content.Context;
import android.os.Bundle;

import com.evvilio.eshop.base.webview.Html5Activity;
import com.evvilio.eshop.util.AppUtils;

public class WebDetailActivity extends Html5Activity {
    public static void showWebDetail(Context context, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        AppUtils.startActivityWithBundle(context, WebDetailActivity.class, bundle);
    }
}
