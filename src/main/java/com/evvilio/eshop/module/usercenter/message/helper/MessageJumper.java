package com.evvilio.eshop.module.usercenter.message.helper;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.evvilio.eshop.module.usercenter.WebDetailActivity;
import com.evvilio.eshop.util.AppUtils;

/**
 * Opens the page a message points to. The extras are a message's Ext (MsgDetailActivity) or the
 * "notificationExtras" of a push (MsgListActivity); their "Url" is opened in WebDetailActivity.
 */
public class MessageJumper {

    private static String URL_KEY = "Url";

    private Activity activity;
    private JSONObject extras;

    private MessageJumper(Activity activity) {
        this.activity = activity;
    }

    public static MessageJumper create(Activity activity) {
        return new MessageJumper(activity);
    }

    public MessageJumper setExtras(JSONObject extras) {
        this.extras = extras;
        return this;
    }

    /**
     * Does nothing when no extras were set or they carry no Url.
     */
    public void jump() {
        if (extras == null) {
            return;
        }
        String url = extras.getString(URL_KEY);
        if (AppUtils.isBlank(url)) {
            return;
        }
        WebDetailActivity.showWebDetail(activity, url);
    }
}
