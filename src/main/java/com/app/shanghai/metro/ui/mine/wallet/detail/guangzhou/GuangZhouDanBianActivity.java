/*
 * Shows the trip list that GuangZhouDanBianPresenter loads, and lets the user start a make-up for
 * a single row. Every onResume calls autoRefresh, which empties the adapter and asks the presenter
 * for the whole list; showMakeUpList then replaces the adapter's data. Tapping a row's mTvTopUp
 * view passes that row's bean to the presenter's submitMakeUp.
 */
package com.app.shanghai.metro.ui.mine.wallet.detail.guangzhou;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.app.shanghai.library.refresh.PullToRefreshLayout;
import com.app.shanghai.library.refresh.RefreshListener;
import com.app.shanghai.library.utils.DateUtils;
import com.app.shanghai.metro.R;
import com.app.shanghai.metro.base.BaseActivity;
import com.app.shanghai.metro.base.BasePresenter;
import com.app.shanghai.metro.output.GuangZhouDanBianBean;
import com.app.shanghai.metro.utils.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class GuangZhouDanBianActivity extends BaseActivity implements RefreshListener, GuangZhouDanBianContract.DanBianView {

    /**
     * Set by the members injector. setPresenter attaches this activity to it as the view.
     */
    GuangZhouDanBianPresenter presenter;

    @BindView(R.id.recyclerViewMatching)
    RecyclerView recyclerViewMatching;
    @BindView(R.id.mPullToRefresh)
    PullToRefreshLayout mPullToRefresh;

    private BaseQuickAdapter<GuangZhouDanBianBean, BaseViewHolder> adapter;
    /**
     * Reset to 0 on refresh and raised by 10 on load-more, but no request shown here reads it.
     */
    private int page = 0;

    @Override
    public int getContentLayout() {
        return R.layout.activity_guangzhou_danbian_trip;
    }

    @Override
    public void initInjector() {
        getDataServiceComponent().inject(this);
    }

    @Override
    public void setActionBar() {
        setActivityTitle("待补票行程");
    }

    @Override
    public BasePresenter setPresenter() {
        presenter.attachView(this);
        return presenter;
    }


    @Override
    public void initView() {
        mPullToRefresh.setCanRefresh(true);
        mPullToRefresh.setRefreshListener(this);
        mPullToRefresh.setCanLoadMore(true);
    }

    @Override
    public void initData() {
        // onRefresh reads adapter.getData(), so the adapter must be built before the first refresh
        // that onResume starts.
        initRecyclerView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume reloads the list whenever the screen comes back to the front.
        mPullToRefresh.autoRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void initRecyclerView() {
        adapter = new BaseQuickAdapter<GuangZhouDanBianBean, BaseViewHolder>(R.layout.layout_guangzhou_danbian_item) {
            @Override
            protected void convert(BaseViewHolder helper, GuangZhouDanBianBean item) {
                bindMakeUp(helper, item);
            }

            protected void bindMakeUp(BaseViewHolder holder, GuangZhouDanBianBean bean) {
                // Create time and stations are shown as received. The expiry is reformatted to
                // minute precision, and an empty expiry leaves a blank inside the sentence.
                holder.setText(R.id.mTvCreateTime, bean.getCreate_time())
                        .setText(R.id.mTxStart, bean.getBegin_station())
                        .setText(R.id.mTxEnd, bean.getEnd_station())
                        .setText(R.id.mTvRemainTime, "请于"+ formatTime(bean.getExpired_time(), "yyyy-MM-dd HH:mm") +"前完成补票")
                        .addOnClickListener(R.id.mTvTopUp);
            }
        };
        // mTvTopUp is the only child registered for clicks, so every call here is a make-up
        // request for the row at this position.
        adapter.setOnItemChildClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            GuangZhouDanBianBean item = (GuangZhouDanBianBean)adapter.getItem(position);
            presenter.submitMakeUp(item);

        });
        recyclerViewMatching.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        recyclerViewMatching.setAdapter(adapter);
    }

    /**
     * Returns "" for an empty input. Any other input must be in yyyy-MM-dd HH:mm:ss form to be
     * parsed before it is printed in the given pattern.
     */
    public String formatTime(String data, String format) {
        if (StringUtils.isEmpty(data)) {
            return "";
        }
        long millis = DateUtils.parseDate(data, "yyyy-MM-dd HH:mm:ss").getTime();
        return DateUtils.formatDate(millis, format);
    }

    @Override
    public void onError(String msg) {
        // Both indicators are closed, whichever gesture started the request, so neither spinner
        // keeps running after a failure.
        showToast(msg);
        mPullToRefresh.finishRefresh();
        mPullToRefresh.finishLoadMore();
    }

    @Override
    public void onRefresh() {
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        page = 0;
        presenter.fetchMakeUpTrips();
    }

    @Override
    public void onLoadMore() {
        page += 10;
        // The list comes whole (no page is asked for), so there is never more to load.
        mPullToRefresh.finishLoadMore();
    }


    @Override
    public void showMakeUpList(List<GuangZhouDanBianBean> beans) {
        // setNewData replaces the whole list, so the result of each refresh is shown on its own
        // and rows from earlier loads are not kept.
        adapter.setNewData(beans);
        mPullToRefresh.finishRefresh();
        mPullToRefresh.finishLoadMore();
    }
}
