/*
 * Handles the server reply to a finished-trip report from ReasonActivity. An OK code records a
 * self-update count and finishes the activity with the finished-trip result. Other codes show the
 * server message and keep the activity open. On a failed request the report parameters are saved
 * offline, and the trip is still reported as finished.
 */
package com.melrerex.gzmetrolite.module.station;

import android.widget.Toast;

import com.melrerex.gzmetrolite.GZQRCode;
import com.melrerex.gzmetrolite.http.BaseApiCallback;
import com.melrerex.gzmetrolite.http.HttpResponse;
import com.melrerex.gzmetrolite.utils.OfflineUtils;

import java.util.Map;

class ReportCallback extends BaseApiCallback {
    private final ReasonActivity activity;
    private final Map params;

    ReportCallback(ReasonActivity activity, Map params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void onFailure(int code, String msg) {
        super.onFailure(code, msg);
        // The offline save and the finish run only inside this check. A failure that arrives while
        // the loading dialog is not showing saves nothing and leaves the activity open.
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
            // 请求失败时先离线保存上报数据
            OfflineUtils.saveOfflineData(activity.context, params);
            OfflineUtils.recordSelfUpdateCount(activity.context);

            // The caller gets the same finished-trip result as on success, even though the request
            // failed. The data is held offline instead.
            activity.setResult(GZQRCode.FINISH_TRIP_SUCCESS);
            activity.finish();
        }
    }

    @Override
    public void onSuccess(HttpResponse response) {
        super.onSuccess(response);
        if ("OK".equals(response.getCode())) {
            OfflineUtils.recordSelfUpdateCount(activity.context);

            activity.setResult(GZQRCode.FINISH_TRIP_SUCCESS);
            activity.finish();
        } else {
            Toast.makeText(activity.context, response.getMsg(), Toast.LENGTH_LONG).show();
        }
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
    }
}
