package com.app.shanghai.metro.injection.module;

import android.app.Activity;

/**
 * Activity holder.
 */
public class ActivityHolder {

    /**
     * The actual activity.
     */
    private final Activity activity;

    /**
     * Constructor.
     *
     * @param activity The activity to hold.
     */
    public ActivityHolder(Activity activity) {
        // The activity may be null, in which case ActivityFactory throws on every request. Only
        // this package can read it back.
        this.activity = activity;
    }

    /** Get Activity.
     * @return activity
     */
    Activity getActivity() {
        return this.activity;
    }

}
