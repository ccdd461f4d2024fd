/*
 * onCreate reads the extras and wires the title bar, back button and list clicks, then fills the
 * tabs from cached lines or, when the cache yields none, posts for them behind a loading dialog.
 * showLine swaps the contents of the one list the adapter was built over. The click handler and
 * network callback receive this activity, and the package-visible fields are open to them.
 */
package com.melrerex.gzmetrolite.module.station;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melrerex.gzmetrolite.GZQRCode;
import com.melrerex.gzmetrolite.GZQRLib;
import com.melrerex.gzmetrolite.R;
import com.melrerex.gzmetrolite.http.HttpClient;
import com.melrerex.gzmetrolite.module.station.bean.LineStationBean;
import com.melrerex.gzmetrolite.module.station.bean.StationBean;
import com.melrerex.gzmetrolite.utils.DialogUtils;
import com.melrerex.gzmetrolite.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the station of a trip to finish (forNpsTemp) or to make up (forSuprecord): one tab per
 * line, the line's stations below; a station opens ReasonActivity, whose result 1001 or 1002 is
 * handed back to the caller. Lines come from the cache, or from the server when none is cached.
 */
public class NewStationChooseActivity extends Activity {
    /**
     * Final and shared with the adapter: showLine refills this same list instead of replacing it,
     * so the adapter keeps pointing at the current line's stations.
     */
    final List<StationBean> stations = new ArrayList<>();
    boolean forSuprecord;
    boolean forNpsTemp;
    String colorStr;
    String waterNo;
    String orderType;
    String ticketTransSeq;
    AlertDialog loadingDialog;
    private StationListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gz_activity_station_choose);
        Intent intent = getIntent();
        forSuprecord = intent.getBooleanExtra("forSuprecord", false);
        forNpsTemp = intent.getBooleanExtra("forNpsTemp", false);
        colorStr = intent.getStringExtra("colorStr");
        waterNo = intent.getStringExtra("waterNo");
        orderType = intent.getStringExtra("orderType");
        // The extra named trade_no is kept under the name ticketTransSeq.
        ticketTransSeq = intent.getStringExtra("trade_no");
        if (!TextUtils.isEmpty(colorStr)) {
            findViewById(R.id.gz_title_bar).setBackgroundColor(Color.parseColor(colorStr));
        }
        findViewById(R.id.gz_back).setOnClickListener(v -> finish());
        ((ListView) findViewById(R.id.gz_station_list)).setOnItemClickListener(new StationItemClickListener(this));
        ArrayList<LineStationBean> lines = GsonUtils.toList(StationCacheUtils.getLineStationJson(this), LineStationBean.class);
        // Both a null and an empty result fall through to the network request.
        if (lines != null && !lines.isEmpty()) {
            setLineStations(lines);
        } else {
            loadingDialog = DialogUtils.showLoadingDialog(this, null, true);
            // The dialog goes into a package-visible field; the request body is empty.
            HttpClient.postBody(this, GZQRLib.getLineStationUrl(), "", new StationListCallback(this));
        }
    }

    /**
     * Requires a non-empty list, since lines.get(0) throws on an empty one; onCreate's check rules
     * that out for cached data. A second call replaces every tab.
     */
    void setLineStations(ArrayList<LineStationBean> lines) {
        LinearLayout tabs = (LinearLayout) findViewById(R.id.gz_lines);
        tabs.removeAllViews();
        for (LineStationBean line : lines) {
            TextView tab = new TextView(this);
            tab.setText(line.getIconname());
            tab.setTextColor(Color.WHITE);
            tab.setBackgroundColor(Color.parseColor(line.getBgcolor()));
            tab.setPadding(24, 12, 24, 12);
            tab.setOnClickListener(v -> showLine(line));
            tabs.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        showLine(lines.get(0));
    }

    /**
     * getChild must not be null, since addAll rejects null. The adapter is created on the first
     * call only; later calls reuse it and hand it the new line.
     */
    private void showLine(LineStationBean line) {
        stations.clear();
        stations.addAll(line.getChild());
        if (adapter == null) {
            adapter = new StationListAdapter(stations, line, this);
            ((ListView) findViewById(R.id.gz_station_list)).setAdapter(adapter);
        } else {
            adapter.setLineStation(line);
        }
    }

    void onMissingStationCode() {
        Toast.makeText(this, R.string.gz_station_unsupported, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a success code under request code 1000 is passed up to the caller; a cancel or any
        // other result keeps this screen open for another pick.
        if (requestCode == 1000 && (resultCode == GZQRCode.FINISH_TRIP_SUCCESS || resultCode == GZQRCode.MAKEUP_TRIP_SUCCESS)) {
            setResult(resultCode);
            finish();
        }
    }
}
