/*
 * Lists the history of operation notices and opens a notice's detail screen when it is tapped.
 * initData starts an automatic refresh, whose listener asks the presenter for the history. The
 * presenter answers with showNotices or onError, and both end the refresh indicator. The adapter
 * callbacks and the click handler both read the notices field, so it must reference the list last
 * given to the adapter.
 */
package com.app.shanghai.metro.ui.running;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;

import javax.inject.Inject;

import com.app.shanghai.library.refresh.PullToRefreshLayout;
import com.app.shanghai.library.refresh.RefreshListener;
import com.app.shanghai.library.utils.DateUtils;
import com.app.shanghai.metro.IntentExtras;
import com.app.shanghai.metro.base.BaseActivity;
import com.app.shanghai.metro.base.BasePresenter;
import com.app.shanghai.metro.output.Notice;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

public class RunInfoActivity extends BaseActivity implements RunInfoContract.View {


    @BindView(604963049)
    PullToRefreshLayout mPullToRefresh;
    @BindView(604963048)
    TextView mTvHeadName;
    @BindView(604963050)
    RecyclerView mRecyclerView;

    @Inject
    RunInfoPresenter presenter;

    /**
     * Holds the list last passed to the adapter and stays unset until the first showNotices.
     */
    private ArrayList<Notice> notices;
    private BaseQuickAdapter adapter;
    @Override
    public int getContentLayout() {
        return 604241963;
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
        // A pull, or the autoRefresh in initData, reloads the whole history; onLoadMore is empty,
        // so nothing is ever appended.
        mPullToRefresh.setRefreshListener(new RefreshListener(){

            @Override
            public void onRefresh() {
                presenter.loadHistory();
            }

            @Override
            public void onLoadMore() {

            }
        });
        adapter = new BaseQuickAdapter<Notice, BaseViewHolder>(604242322,notices) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, Notice notice) {
                bindNotice(baseViewHolder,notice);
            }
            protected void bindNotice(BaseViewHolder holder,Notice notice){
                // Every notice uses the date-time format regardless of the length of dealTime.
                holder.setText(604964255, DateUtils.formatDateTime(notice.dealTime));
                holder.setText(604964123,notice.remark);
                // the last item hides its trailing view
                if(holder.getAdapterPosition() == notices.size()-1){
                    holder.setVisible(604963903,false);
                }else{
                    holder.setVisible(604963903,true);
                }
            }
        };
        // position indexes notices directly, which matches the adapter rows because showNotices
        // gives the same list to both.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            IntentExtras.startNoticeDetail(this, notices.get(position));
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // autoRefresh sends the first load through the same listener as a user pull, so there is a
        // single loading path.
        mPullToRefresh.autoRefresh();
    }

    @Override
    public void onError(String msg) {
        mPullToRefresh.finishRefresh();
        showToast(msg);
    }

    @Override
    public void showNotices(ArrayList<Notice> noticeList) {
        // Each response replaces the whole list; an empty or null list is passed to the adapter
        // unchanged.
        mPullToRefresh.finishRefresh();
        this.notices = noticeList;
        adapter.setNewData(notices);
    }
}
