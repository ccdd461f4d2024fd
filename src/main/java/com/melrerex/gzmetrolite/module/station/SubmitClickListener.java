/*
 * Sends the reason form through the submit method matching the activity's mode flags. Both methods
 * run if both flags are set, and neither runs if no flag is set.
 */
package com.melrerex.gzmetrolite.module.station;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
    private final ReasonActivity activity;

    SubmitClickListener(ReasonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.forSuprecord) {
            activity.submitSuprecord();
        }
        if (activity.forNpsTemp) {
            activity.submitNpsTemp();
        }
    }
}
