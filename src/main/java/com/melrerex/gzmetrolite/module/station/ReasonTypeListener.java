/*
 * Stores a Chinese reason string in the activity's reason field, chosen by which of the four
 * reason radio buttons is checked.
 */
package com.melrerex.gzmetrolite.module.station;

import android.support.annotation.IdRes;
import android.widget.RadioGroup;

import com.melrerex.gzmetrolite.R;

class ReasonTypeListener implements RadioGroup.OnCheckedChangeListener {
    private final ReasonActivity activity;

    ReasonTypeListener(ReasonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int id) {
        // Any other id, including the -1 RadioGroup passes when the selection is cleared, leaves
        // the previous reason unchanged.
        if (id == R.id.reason_1) {
            activity.reason = "闸机没开门";
        } else if (id == R.id.reason_2) {
            activity.reason = "误操作";
        } else if (id == R.id.reason_3) {
            activity.reason = "没进闸";
        } else if (id == R.id.reason_4) {
            activity.reason = "其他原因";
        }
    }
}
