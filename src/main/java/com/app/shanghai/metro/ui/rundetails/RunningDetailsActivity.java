/*
 * Shows the notices for one metro line in a list, with an empty-state view when there are none.
 * initData reads the line number from the launching intent and asks the injected presenter to load
 * notices, and the presenter answers through showNotices or onError. Pull gestures cannot start a
 * refresh here, but both callbacks still finish the refresh indicator. The notices field holds the
 * list the adapter was built around and is replaced when new data arrives.
 */
package com.app.shanghai.metro.ui.rundetails;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import javax.inject.Inject;

import com.app.shanghai.library.refresh.PullToRefreshLayout;
import com.app.shanghai.library.utils.DateUtils;
import com.app.shanghai.metro.IntentExtras;
import com.app.shanghai.metro.base.BaseActivity;
import com.app.shanghai.metro.base.BasePresenter;
import com.app.shanghai.metro.output.Notice;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

public class RunningDetailsActivity extends BaseActivity implements RunningDetailsContract.View {


    @BindView(604963049)
    PullToRefreshLayout mPullToRefresh;
    @BindView(604963048)
    TextView mTvHeadName;
    @BindView(604963050)
    RecyclerView mRecyclerView;
    @BindView(604963044)
    View layEmpty;

    @Inject
    RunningDetailsPresenter presenter;

    private BaseQuickAdapter adapter;
    private ArrayList<Notice> notices = new ArrayList<>();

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
        // Data arrives only from the load started in initData, never from a user pull.
        mPullToRefresh.setCanRefresh(false);
        adapter = new BaseQuickAdapter<Notice, BaseViewHolder>(604242323, notices) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, Notice notice) {
                bindNotice(baseViewHolder, notice);
            }

            protected void bindNotice(BaseViewHolder holder, Notice notice) {
                // A state of "1" selects the first background, and every other value selects the
                // second, so unknown states look like the second case.
                if (notice.state.equals("1")) {
                    holder.setBackgroundRes(604964256, 604111895);
                } else {
                    holder.setBackgroundRes(604964256, 604111896);
                }
                // 14-character times carry a full timestamp and use the long format
                holder.setText(604964255, notice.dealTime.length() == 14 ? DateUtils.formatDateTime(notice.dealTime) : DateUtils.formatDate(notice.dealTime));
                holder.setText(604964257, notice.remark);
            }
        };
        adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * A click on the bound view finishes the activity and returns to the previous screen.
     */
    @OnClick({604963135})
    void onClick(View view) {
        finish();
    }

    @Override
    public void initData() {
        // The line number in the intent selects which line's notices are requested.
        String lineId = IntentExtras.getLineNo(this);
        presenter.loadNotices(lineId);
    }

    @Override
    public void showNotices(ArrayList<Notice> noticeList) {
        // A null list and an empty list both show the empty view, and in that case the adapter is
        // not updated, so any rows shown before stay visible behind it.
        if (noticeList != null && noticeList.size() > 0) {
            layEmpty.setVisibility(View.GONE);
            mPullToRefresh.finishRefresh();
            // The field is kept pointing at the adapter's current data so both refer to the same
            // list.
            notices = noticeList;
            adapter.setNewData(notices);
        } else {
            layEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onError(String msg) {
        // A failure stops the refresh indicator and shows the message, leaving the list and empty
        // view as they were.
        mPullToRefresh.finishRefresh();
        showToast(msg);
    }
}
