/*
 * Click handler that ends the ReasonActivity it was built with by calling finish on it, whatever
 * view was clicked.
 */
package com.melrerex.gzmetrolite.module.station;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    private final ReasonActivity activity;

    CloseClickListener(ReasonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
