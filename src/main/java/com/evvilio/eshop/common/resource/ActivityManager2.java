package com.evvilio.eshop.common.resource;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理应用中所有打开的Activity
 * Registered as the application's ActivityLifecycleCallbacks (AppComponentInitializer), so every
 * activity is tracked from its creation until it is destroyed, whatever its base class.
 */
public class ActivityManager2 implements Application.ActivityLifecycleCallbacks {

    private static ActivityManager2 instance;

    /**
     * Open activities, oldest first. The one resumed last is moved to the end, so the end is the
     * activity the user sees.
     */
    private final List<Activity> activities = new ArrayList<>();

    private ActivityManager2() {
    }

    public static synchronized ActivityManager2 getInstance() {
        if (instance == null) {
            instance = new ActivityManager2();
        }
        return instance;
    }

    /**
     * The activity the user sees (or saw last), or null when none is open.
     */
    public synchronized Activity getCurrentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivities() {
        List<Activity> open;
        synchronized (this) {
            open = new ArrayList<>(activities);
        }
        for (Activity activity : open) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 退出应用：结束所有Activity
     */
    public void exitApp() {
        finishAllActivities();
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.remove(activity);
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        activities.remove(activity);
        activities.add(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }
}
