/*
 * Handles the reply to a station-list request for NewStationChooseActivity. On an OK code it reads
 * version and data from the response's JSON and caches both through StationCacheUtils. It then
 * parses the list and, if parsing yields one, hands it to the activity and recreates the activity.
 * A JSON error is logged, and the loading dialog is dismissed after success or failure.
 */
package com.melrerex.gzmetrolite.module.station;

import com.melrerex.gzmetrolite.http.BaseApiCallback;
import com.melrerex.gzmetrolite.http.HttpResponse;
import com.melrerex.gzmetrolite.module.station.bean.LineStationBean;
import com.melrerex.gzmetrolite.utils.GsonUtils;
import com.melrerex.gzmetrolite.utils.MLog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class StationListCallback extends BaseApiCallback {
    private final NewStationChooseActivity activity;

    StationListCallback(NewStationChooseActivity activity) {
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
        try {
            if ("OK".equals(response.getCode())) {
                JSONObject data = new JSONObject(response.getData());
                // optString gives empty text instead of throwing when a key is missing. Only a
                // data string that is not valid JSON reaches the catch.
                String version = data.optString("version");
                String stationJson = data.optString("data");

                // The version is saved before the stations. saveLineStations also rebuilds the
                // station lookup tables from the same JSON.
                StationCacheUtils.saveVersion(activity, version);
                StationCacheUtils.saveLineStations(activity, stationJson);

                // 显示新数据
                ArrayList<LineStationBean> lines = GsonUtils.toList(stationJson, LineStationBean.class);
                if (lines != null) {
                    // The lines are handed to the activity before recreate restarts it.
                    activity.setLineStations(lines);
                    activity.recreate();
                }
            }
        } catch (JSONException e) {
            MLog.exception(e);
        }

        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
    }
}
