package me.jessyan.autosize.utils;

import android.util.Log;

/**
 * Stand-in for AndroidAutoSize's logger (me.jessyan.autosize.utils.AutoSizeLog), written from its
 * callers in src/ (MyApplication): debug lines under the tag "AndroidAutoSize", printed only
 * while AutoSizeConfig.setLog(true) is in effect (the default, as in the library).
 */
public final class AutoSizeLog {
    private static final String TAG = "AndroidAutoSize";
    private static boolean debug = true;

    private AutoSizeLog() {
    }

    public static void setDebug(boolean debug) {
        AutoSizeLog.debug = debug;
    }

    public static void d(String message) {
        if (debug) {
            Log.d(TAG, message);
        }
    }
}
