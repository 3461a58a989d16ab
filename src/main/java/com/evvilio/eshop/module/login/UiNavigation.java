/*
 * Runs on the UI thread and starts the task's target from the task's activity, adding the task's
 * bundle only when one was given.
 */
package com.evvilio.eshop.module.login;

import com.evvilio.eshop.util.AppUtils;

class UiNavigation implements Runnable {

    final SplashTask task;

    UiNavigation(SplashTask splashTask) {
        task = splashTask;
    }

    @Override
    public void run() {
        if (task.bundle != null) {
            AppUtils.startActivityWithBundle(task.activity, task.target, task.bundle);
        } else {
            AppUtils.startActivity(task.activity, task.target);
        }
    }
}
