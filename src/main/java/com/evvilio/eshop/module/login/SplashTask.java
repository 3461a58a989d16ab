/*
 * Runs on a pool thread, sleeps for delay milliseconds, then posts a UiNavigation to the
 * activity's UI thread; that UiNavigation reads the target and bundle stored here.
 */
package com.evvilio.eshop.module.login;

import android.os.Bundle;
import android.os.SystemClock;

class SplashTask implements Runnable {

    final long delay;
    final Bundle bundle;
    final Class target;
    final SplashActivity activity;

    SplashTask(SplashActivity splashActivity, long delayMillis, Bundle extras, Class targetClass) {
        activity = splashActivity;
        delay = delayMillis;
        bundle = extras;
        target = targetClass;
    }

    @Override
    public void run() {
        SystemClock.sleep(delay);
        activity.runOnUiThread(new UiNavigation(this));
    }
}
