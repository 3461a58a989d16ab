package me.jessyan.autosize;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Stand-in for AndroidAutoSize's entry point (me.jessyan.autosize.AutoSize), written from its
 * callers in src/ (MyApplication.initAutoSize). The real library rescales the display density
 * of each activity (and fragment) to the design width; this stand-in leaves the density as it is
 * and only runs the configured onAdaptListener around each "adaptation", so layouts keep their
 * plain dp sizes.
 */
public final class AutoSize {
    private static boolean installed;

    private AutoSize() {
    }

    /**
     * Hooks the adaptation into every activity of the application the context belongs to. Only
     * the first call installs anything.
     */
    public static synchronized void initCompatMultiProcess(Context context) {
        if (installed) {
            return;
        }
        installed = true;
        Application application = (Application) context.getApplicationContext();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                autoConvertDensity(activity, activity);
                if (AutoSizeConfig.getInstance().isCustomFragment() && activity instanceof FragmentActivity) {
                    ((FragmentActivity) activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                            new FragmentManager.FragmentLifecycleCallbacks() {
                                @Override
                                public void onFragmentCreated(@NonNull FragmentManager fm, @NonNull Fragment f, Bundle state) {
                                    autoConvertDensity(f, f.getActivity());
                                }
                            }, true);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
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
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** One adaptation of target (an activity or fragment): the listener's before and after calls. */
    private static void autoConvertDensity(Object target, Activity activity) {
        onAdaptListener listener = AutoSizeConfig.getInstance().getOnAdaptListener();
        if (listener != null) {
            listener.onAdaptBefore(target, activity);
            // The density would be converted here; this stand-in keeps the device's.
            listener.onAdaptAfter(target, activity);
        }
    }
}
