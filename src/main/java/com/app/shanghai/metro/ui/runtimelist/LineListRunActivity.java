/*
 * Shows every metro line with its first and last stations and a marker for lines with a breakdown.
 * Tapping a broken-down line opens that line's notices. initData asks the presenter for the lines,
 * and the presenter shows loading, then calls showLines or showMsg, and hides loading. The adapter
 * alone holds the line list, and the click handler reads items back from it by position.
 */
package com.app.shanghai.metro.ui.runtimelist;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import javax.inject.Inject;

import com.app.shanghai.library.R;
import com.app.shanghai.library.widget.HorizontalDivider;
import com.app.shanghai.metro.IntentExtras;
import com.app.shanghai.metro.base.BaseActivity;
import com.app.shanghai.metro.base.BasePresenter;
import com.app.shanghai.metro.output.TlineFirstLastStation;
import com.app.shanghai.metro.utils.ResourceUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class LineListRunActivity extends BaseActivity implements LineListRunContract.View {

    @BindView(604963275)
    RecyclerView recyLineList;

    /**
     * Created without initial data; showLines supplies the list.
     */
    private BaseQuickAdapter<TlineFirstLastStation, BaseViewHolder> adapter;
    @Inject
    LineListRunPresenter presenter;

    @Override
    public int getContentLayout() {
        return 604242020;
    }

    @Override
    public void initInjector() {
        getDataServiceComponent().inject(this);
    }

    @Override
    public void setActionBar() {
        setActivityTitle(getString(604570638));
    }

    @Override
    public BasePresenter setPresenter() {
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public void initView() {
        adapter = new BaseQuickAdapter<TlineFirstLastStation, BaseViewHolder>(604242286) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, TlineFirstLastStation tlineFirstLastStation) {
                bindStation(baseViewHolder, tlineFirstLastStation);
            }

            protected void bindStation(BaseViewHolder holder, TlineFirstLastStation station) {
                // The icon and the line name both come from ResourceUtils, keyed by the lineNo
                // string.
                holder.setImageResource(604964151, ResourceUtils.getLineNumIcon(station.lineFirstStationModel.lineNo));
                holder.setText(604963554, ResourceUtils.getLineName(station.lineFirstStationModel.lineNo));
                holder.setText(R.id.tvStart, station.lineFirstStationModel.firstStation);
                holder.setText(604963556, station.lineFirstStationModel.endStation);
                // The breakdown marker follows breakDown, the same flag that decides whether a tap
                // on this row does anything.
                holder.setVisible(604963987, station.lineFirstStationModel.breakDown);
                // line 04 is a loop line, so it is labelled as such instead of showing an end station
                if (station.lineFirstStationModel.lineNo.equals("04")) {
                    holder.setVisible(604962999, false);
                    holder.setVisible(604963556, false);
                    holder.setText(R.id.tvStart, "环线");
                } else {
                    // Views hidden for the loop line are shown again here because a recycled
                    // holder may still hide them from an earlier bind. tvStart needs no reset
                    // because it is rewritten on every bind.
                    holder.setVisible(604962999, true);
                    holder.setVisible(604963556, true);
                }
            }
        };
        recyLineList.setAdapter(adapter);
        recyLineList.addItemDecoration(new HorizontalDivider(this));
        recyLineList.setLayoutManager(new LinearLayoutManager(this));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TlineFirstLastStation lineFirstLastStation = (TlineFirstLastStation) adapter.getItem(position);
                // Taps on lines without a breakdown are ignored. For example, a row with breakDown
                // true and lineNo "02" opens the running details for "02".
                if (lineFirstLastStation.lineFirstStationModel.breakDown) {
                    IntentExtras.startRunningDetails(LineListRunActivity.this, lineFirstLastStation.lineFirstStationModel.lineNo);
                }
            }
        });
    }

    @Override
    public void initData() {
        presenter.loadLines();
    }

    @Override
    public void showLines(List<TlineFirstLastStation> lineFirstLastStations) {
        // The adapter's data is the only copy of the list, and the click handler reads items from
        // it.
        adapter.setNewData(lineFirstLastStations);
    }

    @Override
    public void onError(String msg) {
        // Errors go to showMsg, the same call the presenter makes when a request fails.
        showMsg(msg);
    }
}
