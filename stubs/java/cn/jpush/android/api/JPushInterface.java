/*
 * Stand-in for JPush's cn.jpush.android.api.JPushInterface (the JPush Android SDK is not served by
 * Maven Central; io.github.jpush:jiguang-sdk is the server-side SDK and has no such class).
 * Written from its callers in src/ (MyApplication.initJPush, jpush.JPushManager): it hands every
 * call to PushServiceStandIn, which plays the push service and remembers the alias.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void setDebugMode(boolean debug) {
        PushServiceStandIn.setDebugMode(debug);
    }

    public static void init(Context context) {
        PushServiceStandIn.start(context.getApplicationContext());
    }

    /**
     * Binds this device to alias; sequence identifies the operation in the service's result.
     */
    public static void setAlias(Context context, int sequence, String alias) {
        PushServiceStandIn.setAlias(sequence, alias);
    }

    public static void deleteAlias(Context context, int sequence) {
        PushServiceStandIn.deleteAlias(sequence);
    }
}
