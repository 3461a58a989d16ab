package com.evvilio.eshop.util;

import android.util.Log;

import com.evvilio.eshop.app.AppConfig;

/**
 * 日志输出
 * Each kind of log has its own tag so it can be filtered in logcat. Nothing is written unless
 * AppConfig.debugMode is on.
 */
public class AppLog {

    private static final String TAG = "eshop";
    private static final String TAG_HTTP = "eshop-http";
    private static final String TAG_WEBVIEW = "eshop-webview";
    private static final String TAG_JPUSH = "eshop-jpush";

    public static void logError(String msg) {
        if (AppConfig.debugMode) {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void logWarn(String msg) {
        if (AppConfig.debugMode) {
            Log.w(TAG, String.valueOf(msg));
        }
    }

    public static void logInfo(String msg) {
        if (AppConfig.debugMode) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void logDebug(String msg) {
        if (AppConfig.debugMode) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    //网络请求日志
    public static void logHttp(String msg) {
        if (AppConfig.debugMode) {
            Log.d(TAG_HTTP, String.valueOf(msg));
        }
    }

    //H5页面及js交互日志
    public static void logWebview(String msg) {
        if (AppConfig.debugMode) {
            Log.d(TAG_WEBVIEW, String.valueOf(msg));
        }
    }

    //极光推送日志
    public static void logJpush(String msg) {
        if (AppConfig.debugMode) {
            Log.d(TAG_JPUSH, String.valueOf(msg));
        }
    }

    /**
     * Discards the message: for call sites whose log output is switched off.
     */
    public static void logNoop(String msg) {
    }
}
