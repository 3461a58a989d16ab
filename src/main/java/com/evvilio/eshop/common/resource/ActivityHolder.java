/*
 * Keeps one app-wide holder for an activity behind a weak reference, so holding it does not keep
 * that activity alive. getActivityRef returns null before any set call or once the activity has
 * been collected.
 */
package com.evvilio.eshop.common.resource;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Holds a weak reference to an activity.
 */

public class ActivityHolder {

    private WeakReference<Activity> activityRef;

    private static ActivityHolder instance = new ActivityHolder();

    private ActivityHolder() {
    }

    public static ActivityHolder getInstance() {
        return instance;
    }

    public Activity getActivityRef() {
        return activityRef != null ? activityRef.get() : null;
    }

    public void setActivityRef(Activity activity) {
        this.activityRef = new WeakReference<Activity>(activity);
    }
}
