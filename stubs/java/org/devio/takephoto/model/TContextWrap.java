package org.devio.takephoto.model;

import android.app.Activity;

/**
 * Stand-in for TakePhoto 4.x's TContextWrap (TakePhoto is on no registry this build reaches),
 * written from its callers in src/: the activity that asks for permissions and receives results.
 */
public class TContextWrap {

    private final Activity activity;

    private TContextWrap(Activity activity) {
        this.activity = activity;
    }

    public static TContextWrap of(Activity activity) {
        return new TContextWrap(activity);
    }

    public Activity getActivity() {
        return activity;
    }
}
