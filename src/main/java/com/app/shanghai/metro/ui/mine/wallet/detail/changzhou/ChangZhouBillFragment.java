/*
 * Shows a list of trip bills, with stations, times and the charged amount, that supports
 * pull-to-refresh and load-more, fetched through the injected ChangZhouBillPresenter.
 * createPresenter relies on presenter having been injected already, and it attaches this view so
 * the presenter can call back. setupContent builds the adapter before calling autoRefresh, so the
 * adapter exists once refreshing starts. A refresh empties the list and restarts paging from an
 * empty cursor, while load-more sends the last row's assetsFlowId as the cursor. Each page comes
 * back through showBills, which appends the rows and stops both refresh indicators.
 */
package com.app.shanghai.metro.ui.mine.wallet.detail.changzhou;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.app.shanghai.library.refresh.PullToRefreshLayout;
import com.app.shanghai.library.refresh.RefreshListener;
import com.app.shanghai.library.utils.DateUtils;
import com.app.shanghai.library.widget.HorizontalDivider;
import com.app.shanghai.metro.R;
import com.app.shanghai.metro.base.BaseFragment;
import com.app.shanghai.metro.base.BasePresenter;
import com.app.shanghai.metro.di.AppComponent2;
import com.app.shanghai.metro.output.SzBillDetail;
import com.app.shanghai.metro.utils.BigDecimalUtils;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Date;
import java.util.List;

public class ChangZhouBillFragment extends BaseFragment implements RefreshListener, BillContract.BillView {

    @BindView(R.id.image_logo)
    ImageView mImageLogo;
    @BindView(R.id.tv_head_name)
    TextView mTvHeadName;
    @BindView(R.id.ll_top)
    LinearLayout mLlTop;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.pull_to_refresh)
    PullToRefreshLayout mPullToRefresh;
    private ConvenientBanner banner;
    /**
     * Holds every row on screen. onRefresh clears it, showBills appends to it, and onLoadMore
     * reads its last row to build the paging cursor.
     */
    private BaseQuickAdapter<SzBillDetail, BaseViewHolder> adapter;
    /**
     * Paging cursor passed to loadBills. It is "" after a refresh and otherwise the last loaded
     * row's assetsFlowId. If load-more runs while the list is empty, it keeps its earlier value,
     * which is null before any refresh.
     */
    private String lastFlowId;

    ChangZhouBillPresenter presenter;

    /**
     * The tab's position is kept in the arguments under "position".
     */
    public static ChangZhouBillFragment newInstance(int position) {
        Bundle args = new Bundle();
        args.putInt("position", position);
        ChangZhouBillFragment fragment = new ChangZhouBillFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sz_bill;
    }

    @Override
    public void injectDependencies() {
        getComponent(AppComponent2.class).inject(this);
    }

    @Override
    public BasePresenter createPresenter() {
        // Attaching before returning ensures mView is set when loadBills runs from the first
        // refresh.
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public void initData(Bundle outState) {
    }

    @Override
    public void initView(View root) {
        mPullToRefresh.setCanRefresh(true);
        mPullToRefresh.setRefreshListener(this);
        mPullToRefresh.setCanLoadMore(true);
    }

    @Override
    public void setupContent() {
        setupRecyclerView();
        mPullToRefresh.autoRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (banner != null) {
            // Turning is paired: it starts here and stops in onPause, and both calls are skipped
            // while banner is null.
            banner.startTurning(3000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (banner != null) {
            banner.stopTurning();
        }
    }

    public void setupRecyclerView() {
        adapter = new BaseQuickAdapter<SzBillDetail, BaseViewHolder>(R.layout.item_sz_bill) {

            @Override
            protected void convert(BaseViewHolder helper, SzBillDetail item) {
                bindItem(helper, item);
            }

            // Any exception from parsing a time or amount is swallowed. The times and price are
            // emptied first, so such a row shows none rather than those of an earlier row.
            protected void bindItem(BaseViewHolder helper, SzBillDetail item) {
                helper.setText(R.id.tv_start_time, "").setText(R.id.tv_end_time, "").setText(R.id.tv_price, "");
                try {
                    // The price is payAmount divided by 100 and printed with two decimals: "250"
                    // becomes 2.5 and is shown as "-2.50" followed by the unit string. Because the
                    // calls are chained, a throw while formatting the start time leaves the end
                    // time and price empty, while the station names are already set.
                    helper.setText(R.id.tv_start_station, item.startStrationName)
                            .setText(R.id.tv_end_station, item.endStationName)
                            .setText(R.id.tv_start_time, formatTime(item.startStationTime))
                            .setText(R.id.tv_end_time, getString(R.string.time_text) + "  " + formatTime(item.endStationTime))
                            .setText(R.id.tv_price, "-" + String.format("%.2f", BigDecimalUtils.divide(Double.valueOf(item.payAmount), 100d)) + getString(R.string.unit_price));

                } catch (Exception e) {
                }
            }
        };

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new HorizontalDivider(mContext));
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> {

        });

    }

    public String formatTime(String stationTime) {
        // stationTime must be in the yyyyMMddHHmmss form, which runs from year to second with no
        // separators. The parsed Date is then rendered with DateUtils.formatDate.
        Date date = DateUtils.parseDate(stationTime, "yyyyMMddHHmmss");
        return DateUtils.formatDate(date);
    }

    @Override
    public void onError(String error) {
        showToast(error);
        // Both indicators are stopped because the error may come from either gesture, and the view
        // does not track which one started the request.
        mPullToRefresh.finishRefresh();
        mPullToRefresh.finishLoadMore();
    }


    @Override
    public void onRefresh() {
        // The rows are cleared before the request because showBills only appends. Without this, a
        // refresh would add the first page again below the old rows.
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        lastFlowId = "";
        presenter.loadBills(lastFlowId);
    }

    @Override
    public void onLoadMore() {
        if (adapter.getData() != null && adapter.getData().size() > 0) {
            // Example: if the last row's assetsFlowId is 1052, the cursor becomes "1052" and the
            // next request is sent with that value.
            lastFlowId = "" + adapter.getData().get(adapter.getData().size() - 1).assetsFlowId;
        }
        presenter.loadBills(lastFlowId);
    }


    @Override
    public void showBills(List<SzBillDetail> rows) {
        // An empty list from the presenter's error paths adds no rows but still ends the refresh
        // or load-more animation.
        adapter.addData(rows);
        mPullToRefresh.finishRefresh();
        mPullToRefresh.finishLoadMore();
    }
}
