/*
 * onCreate reads the mode flags and shows the station name. It hands the reason group and the
 * submit and close buttons to listener objects that receive this activity. Both submit methods
 * start from params(), which refuses to build anything until reason is set. They then add their
 * own fields, show a loading dialog and post to a URL read from the partner props cache. The
 * make-up path adds the water and trade numbers; the finish path adds the current time and also
 * gives the map to its callback.
 */
package com.melrerex.gzmetrolite.module.station;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.melrerex.gzmetrolite.GZQRLib;
import com.melrerex.gzmetrolite.R;
import com.melrerex.gzmetrolite.contract.APIConfig;
import com.melrerex.gzmetrolite.http.HttpClient;
import com.melrerex.gzmetrolite.utils.CacheUtils;
import com.melrerex.gzmetrolite.utils.CommonUtils;
import com.melrerex.gzmetrolite.utils.DialogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks why the trip needs help and submits it at the chosen station: a finished trip (forNpsTemp,
 * result 1001, saved offline when the server can't be reached) or a make-up record (forSuprecord,
 * result 1002).
 */
public class ReasonActivity extends Activity {
    AlertDialog loadingDialog;
    Context context;
    /**
     * Null until a reason is picked; params() checks it before every submit.
     */
    String reason;
    boolean forSuprecord;
    boolean forNpsTemp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gz_activity_reason);
        context = this;
        forSuprecord = getIntent().getBooleanExtra("forSuprecord", false);
        forNpsTemp = getIntent().getBooleanExtra("forNpsTemp", false);
        String colorStr = getIntent().getStringExtra("colorStr");
        if (!TextUtils.isEmpty(colorStr)) {
            findViewById(R.id.gz_title_bar).setBackgroundColor(Color.parseColor(colorStr));
        }
        ((TextView) findViewById(R.id.gz_station_name)).setText(getIntent().getStringExtra("stationCN"));
        ((RadioGroup) findViewById(R.id.gz_reasons)).setOnCheckedChangeListener(new ReasonTypeListener(this));
        findViewById(R.id.gz_submit).setOnClickListener(new SubmitClickListener(this));
        findViewById(R.id.gz_back).setOnClickListener(new CloseClickListener(this));
    }

    /**
     * The trip's common fields, or null (with a hint) while no reason is chosen.
     */
    private Map<String, Object> params() {
        // An empty or null reason shows a short hint and returns null, and both callers then send
        // nothing.
        if (TextUtils.isEmpty(reason)) {
            Toast.makeText(this, R.string.gz_reason_missing, Toast.LENGTH_SHORT).show();
            return null;
        }
        Intent intent = getIntent();
        Map<String, Object> params = new HashMap<>();
        params.put("partnerid", GZQRLib.getPartnerid());
        params.put("appid", GZQRLib.getAppid());
        params.put("userid", GZQRLib.getAppUserId(this));
        // Station codes come from the extras stationId and enStationId and are sent as stationCode
        // and enStationCode.
        params.put("stationCode", intent.getStringExtra("stationId"));
        params.put("enStationCode", intent.getStringExtra("enStationId"));
        params.put("orderType", intent.getStringExtra("orderType"));
        params.put("reason", reason);
        return params;
    }

    void submitSuprecord() {
        Map<String, Object> params = params();
        if (params != null) {
            params.put("waterNo", getIntent().getStringExtra("waterNo"));
            // The trade number is read from the extra ticketTransSeq and sent as trade_no.
            params.put("trade_no", getIntent().getStringExtra("ticketTransSeq"));
            loadingDialog = DialogUtils.showLoadingDialog(this, null, false);
            HttpClient.post(this, CacheUtils.with(this).get(APIConfig.SDK_API_SUPRECORD), params, new ReasonResultCallback(this));
        }
    }

    void submitNpsTemp() {
        Map<String, Object> params = params();
        if (params != null) {
            params.put("dealTime", CommonUtils.currentDateTime());
            loadingDialog = DialogUtils.showLoadingDialog(this, null, false);
            // The same map goes to the callback along with the reply, so it carries exactly the
            // fields that were sent, dealTime included.
            HttpClient.post(this, CacheUtils.with(this).get(APIConfig.SDK_API_FINISH_TRIP), params, new ReportCallback(this, params));
        }
    }
}
