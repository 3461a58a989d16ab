package com.evvilio.eshop.util;

import android.os.SystemClock;

/**
 * 防止快速重复点击
 */
public class ClickThrottle {

    /**
     * Two clicks closer together than this count as one.
     */
    private static final long MIN_CLICK_INTERVAL = 500;

    private static long lastClickTime = -MIN_CLICK_INTERVAL;

    /**
     * True when the previous accepted click was less than MIN_CLICK_INTERVAL ms ago; the caller
     * then ignores this click. A rejected click does not move the window.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
