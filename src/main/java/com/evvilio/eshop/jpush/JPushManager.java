/*
 * Sets or deletes the push alias through JPushInterface. send checks an AliasMessage, picks
 * setAlias or deleteAlias by its action, and passes on the caller's sequence number. The instance
 * holds no state, so getInstance only hands out one shared object.
 */
package com.evvilio.eshop.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.evvilio.eshop.util.AppLog;

/**
 * 极光推送别名（alias）的设置与删除
 */
public class JPushManager {

    /**
     * Sequence of the next alias operation; callers take it with sequence++.
     */
    public static int sequence = 1;

    public static final int ACTION_SET = 2;
    public static final int ACTION_DELETE = 3;

    private static JPushManager instance;

    private JPushManager() {
    }

    /**
     * Synchronized so that two threads asking at the same time cannot each build an instance.
     */
    public static synchronized JPushManager getInstance() {
        if (instance == null) {
            instance = new JPushManager();
        }
        return instance;
    }

    /**
     * 别名操作
     */
    public static class AliasMessage {
        /**
         * ACTION_SET (2) or ACTION_DELETE (3)
         */
        public int action;
        /**
         * True for an alias operation.
         */
        public boolean flag;
        public String alias;
    }

    /**
     * The sequence parameter, not the static field of the same name, is what reaches
     * JPushInterface. A null message, or one whose flag is false, is logged and dropped.
     */
    public void send(Context context, int sequence, AliasMessage message) {
        if (message == null || !message.flag) {
            AppLog.logJpush("无效的别名操作");
            return;
        }
        switch (message.action) {
            case ACTION_SET:
                JPushInterface.setAlias(context, sequence, message.alias);
                break;
            case ACTION_DELETE:
                JPushInterface.deleteAlias(context, sequence);
                break;
            default:
                AppLog.logJpush("不支持的别名操作：" + message.action);
                break;
        }
    }
}
