/*
 * Handles the server reply to ReasonActivity's make-up record submission. An OK code sets the
 * make-up result and finishes the activity. Any other code shows the server message as a long
 * toast and leaves the activity open so the user can retry. Failure and success both dismiss the
 * activity's loading dialog if it is showing.
 */
package com.melrerex.gzmetrolite.module.station;

import android.widget.Toast;

import com.melrerex.gzmetrolite.GZQRCode;
import com.melrerex.gzmetrolite.http.BaseApiCallback;
import com.melrerex.gzmetrolite.http.HttpResponse;

class ReasonResultCallback extends BaseApiCallback {
    private final ReasonActivity activity;

    ReasonResultCallback(ReasonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int code, String msg) {
        super.onFailure(code, msg);
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
    }

    @Override
    public void onSuccess(HttpResponse response) {
        super.onSuccess(response);
        if ("OK".equals(response.getCode())) {
            // 1002 tells the caller a make-up record was submitted, as opposed to 1001 for a
            // finished trip.
            activity.setResult(GZQRCode.MAKEUP_TRIP_SUCCESS);
            activity.finish();
        } else {
            Toast.makeText(activity.context, response.getMsg(), Toast.LENGTH_LONG).show();
        }
        // This still runs after finish, because finish does not end this method, so the dialog is
        // closed on both branches.
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
    }
}
