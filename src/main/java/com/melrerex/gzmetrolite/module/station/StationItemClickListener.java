/*
 * Opens ReasonActivity for the tapped station in one of two modes, chosen by flags on
 * NewStationChooseActivity. Both modes pass colorStr, station code, bstationcode, name, orderType
 * and ticketTransSeq; only the forSuprecord mode also passes waterNo. A station with an empty
 * bstationcode goes to onMissingStationCode and nothing is started. With neither flag set, a tap
 * does nothing.
 */
package com.melrerex.gzmetrolite.module.station;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.melrerex.gzmetrolite.module.station.bean.StationBean;

class StationItemClickListener implements AdapterView.OnItemClickListener {
    private final NewStationChooseActivity activity;

    StationItemClickListener(NewStationChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the activity's stations list directly, so that list must be in the same
        // order as the rows shown.
        StationBean station = activity.stations.get(position);
        // forSuprecord is checked first, so if both flags are set only this branch runs.
        if (activity.forSuprecord) {
            if (TextUtils.isEmpty(station.getBstationcode())) {
                activity.onMissingStationCode();
                return;
            }
            Intent intent = new Intent(activity, ReasonActivity.class);
            intent.putExtra("forSuprecord", true);
            intent.putExtra("colorStr", activity.colorStr);
            intent.putExtra("waterNo", activity.waterNo);
            intent.putExtra("stationId", station.getStationcode());
            intent.putExtra("enStationId", station.getBstationcode());
            intent.putExtra("stationCN", station.getStationname());
            intent.putExtra("orderType", activity.orderType);
            intent.putExtra("ticketTransSeq", activity.ticketTransSeq);
            // Request code 1000. ReasonActivity answers with result 1001 after a finished trip and
            // 1002 after a make-up.
            activity.startActivityForResult(intent, 1000);

        } else if (activity.forNpsTemp) {
            if (TextUtils.isEmpty(station.getBstationcode())) {
                activity.onMissingStationCode();
                return;
            }
            Intent intent = new Intent(activity, ReasonActivity.class);
            intent.putExtra("forNpsTemp", true);
            intent.putExtra("colorStr", activity.colorStr);
            intent.putExtra("stationId", station.getStationcode());
            intent.putExtra("enStationId", station.getBstationcode());
            intent.putExtra("stationCN", station.getStationname());
            intent.putExtra("orderType", activity.orderType);
            intent.putExtra("ticketTransSeq", activity.ticketTransSeq);
            // This uses the same request code 1000 as the other branch, so the result handler
            // cannot tell the two modes apart by request code.
            activity.startActivityForResult(intent, 1000);
        }
    }
}
