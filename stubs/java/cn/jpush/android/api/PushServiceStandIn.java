/*
 * Stand-in for the JPush push service (not part of the real SDK's API): it keeps the state that the
 * real service would keep on the device and on JPush's server - whether the service was started
 * and which alias this device is bound to - so a test can read what the app asked for.
 */
package cn.jpush.android.api;

import android.content.Context;

public class PushServiceStandIn {

    private static boolean started;
    private static boolean debugMode;
    private static String alias;
    private static int lastSequence = -1;

    static synchronized void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    static synchronized void start(Context appContext) {
        started = true;
    }

    static synchronized void setAlias(int sequence, String newAlias) {
        lastSequence = sequence;
        alias = newAlias;
    }

    static synchronized void deleteAlias(int sequence) {
        lastSequence = sequence;
        alias = null;
    }

    /** True once JPushInterface.init has run. */
    public static synchronized boolean isStarted() {
        return started;
    }

    public static synchronized boolean isDebugMode() {
        return debugMode;
    }

    /** The alias this device is bound to, or null when none is set or it was deleted. */
    public static synchronized String getAlias() {
        return alias;
    }

    /** Sequence number of the last alias operation, or -1 before any. */
    public static synchronized int getLastSequence() {
        return lastSequence;
    }

    /** Forgets everything, as a fresh install would. */
    public static synchronized void reset() {
        started = false;
        debugMode = false;
        alias = null;
        lastSequence = -1;
    }
}
