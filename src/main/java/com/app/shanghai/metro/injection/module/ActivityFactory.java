package com.app.shanghai.metro.injection.module;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory for providing the <code>Activity</code>.
 */
public final class ActivityFactory implements Factory {

    /**
     * The activity holder.
     */
    private final ActivityHolder holder;

    /**
     * Constructor.
     *
     * @param holder the activity holder.
     */
    public ActivityFactory(ActivityHolder holder) {
        // The assert runs only when assertions are enabled. Otherwise a null holder fails on the
        // first get().
        assert holder != null;

        this.holder = holder;
    }

    @Override
    public Object get() {
        return provideActivity();
    }

    /**
     * Provides the <code>Activity</code>.
     *
     * @return The <code>Activity</code>.
     */
    public Activity provideActivity() {
        // Throws NullPointerException with this message when the holder holds null. Otherwise it
        // returns the same held activity on every call.
        return Preconditions.checkNotNull(holder.getActivity(),
            "Cannot return null from a non-@Nullable @Provides method"
        );
    }

    /**
     * Create a new <code>Activity</code> provider.
     *
     * @param holder the activity holder.
     *
     * @return The new provider.
     */
    public static Factory<Activity> create(ActivityHolder holder) {
        return new ActivityFactory(holder);
    }
    
}
