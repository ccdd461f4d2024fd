/*
 * Shows the user's trip bills in a paged pull-to-refresh list. A pull-to-refresh empties the
 * adapter and asks the presenter for page 1, and a load-more advances the page counter and asks
 * for the next page. The presenter answers through showBills, which appends the rows and closes
 * both indicators, or through onError. loadData must build the adapter before autoRefresh fires
 * onRefresh, because onRefresh reads the adapter's data.
 */
package com.app.shanghai.metro.ui.mine.wallet.detail.guangzhou;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.shanghai.library.refresh.PullToRefreshLayout;
import com.app.shanghai.library.refresh.RefreshListener;
import com.app.shanghai.library.utils.DateUtils;
import com.app.shanghai.library.widget.HorizontalDivider;
import com.app.shanghai.library.widget.ScrollTextView;
import com.app.shanghai.metro.R;
import com.app.shanghai.metro.base.BaseFragment;
import com.app.shanghai.metro.base.BasePresenter;
import com.app.shanghai.metro.di.AppComponent2;
import com.app.shanghai.metro.output.GuangZhouBillBean;
import com.app.shanghai.metro.utils.StringUtils;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class GuangZhouBillFragment extends BaseFragment implements RefreshListener, GuangZhouBillContract.BillView {
    /**
     * Filled by the members injector before setPresenter runs; setPresenter attaches this fragment
     * as the presenter's view.
     */
    GuangZhouBillPresenter presenter;

    @BindView(R.id.mImageLogo)
    ImageView mImageLogo;
    @BindView(R.id.mTvHeadName)
    TextView mTvHeadName;
    @BindView(R.id.mLlTop)
    LinearLayout mLlTop;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mPullToRefresh)
    PullToRefreshLayout mPullToRefresh;
    @BindView(R.id.scrollNoticeView)
    ScrollTextView scrollNoticeView;
    @BindView(R.id.layEmpty)
    LinearLayout layEmpty;
    private BaseQuickAdapter<GuangZhouBillBean, BaseViewHolder> adapter;

    /**
     * The page number last requested, starting at 1. onRefresh resets it to 1 and onLoadMore
     * raises it before the request goes out. For example, two load-mores after a refresh ask for
     * pages 2 and 3, and a failure on page 3 leaves it at 2.
     */
    private int page = 1;
    /**
     * Checked for null in onResume and onPause, so both lifecycle calls do nothing while it is
     * unset.
     */
    private ConvenientBanner banner;

    /**
     * The position is only stored in the arguments bundle; the methods shown here do not read it
     * back.
     */
    public static GuangZhouBillFragment newInstance(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        GuangZhouBillFragment fragment = new GuangZhouBillFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_guangzhou_detail;
    }

    @Override
    public void initInjector() {
        getComponent(AppComponent2.class).inject(this);
    }

    @Override
    public BasePresenter setPresenter() {
        // The view is attached before the presenter is handed back, so mView is set before any
        // fetch can run.
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView(View view) {
        scrollNoticeView.setVisibility(View.VISIBLE);
        mPullToRefresh.setCanRefresh(true);
        mPullToRefresh.setRefreshListener(this);
        mPullToRefresh.setCanLoadMore(true);
    }

    @Override
    public void loadData() {
        // The adapter has to exist first, because autoRefresh leads to onRefresh, and onRefresh
        // clears adapter.getData().
        initRecyclerView();
        mPullToRefresh.autoRefresh();
    }

    @OnClick({604963135})
    void onClick(View view) {
        // Any click on the bound view closes the whole host activity, not just this fragment.
        mActivity.finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page turning runs only while the fragment is resumed, with a 3000 ms interval, and
        // onPause stops it.
        if (banner != null)
            banner.startTurning(3000L);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (banner != null)
            banner.stopTurning();
    }

    public void initRecyclerView() {
        adapter = new BaseQuickAdapter<GuangZhouBillBean, BaseViewHolder>(R.layout.layout_guangzhou_old_item) {
            @Override
            protected void convert(BaseViewHolder helper, GuangZhouBillBean item) {
                bindBill(helper, item);
            }

            // Each empty station is shown as "(--)". For example, an empty begin_station and an
            // end_station of X give "(--)-X", then the exit time as MM-dd HH:mm followed by "出站".
            // Both timestamps must be in yyyy-MM-dd HH:mm:ss form. Any exception thrown while
            // binding is caught here, so the rest of that row's setText calls are skipped and the
            // list keeps drawing.
            protected void bindBill(BaseViewHolder holder, GuangZhouBillBean bean) {
                try {
                    holder.setText(R.id.mTvStartEnd, (StringUtils.isEmpty(bean.begin_station) ? "(--)" : bean.begin_station) + "-" + (StringUtils.isEmpty(bean.end_station) ? "(--)" : bean.end_station)+
                            " " + formatTime(StringUtils.isEmpty(bean.end_time) ? "" : bean.end_time, "MM-dd HH:mm") + "出站")
                            .setText(R.id.mTvTime, formatTime(StringUtils.isEmpty(bean.paytime) ? "" : bean.paytime, "yyyy-MM-dd HH:mm"))
                            .setText(R.id.mTvBillType, bean.paydetail)
                            .setText(R.id.mTvMoney, "¥" + bean.tal_fee)
                            .setTextColor(R.id.mTvMoney, getResources().getColor(R.color.colorTheme2));

                } catch (Exception exception) {
                }
            }
        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new HorizontalDivider(mActivity));
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((BaseQuickAdapter adapter, View view, int position) ->{

        });
    }

    /**
     * Returns "" for an empty input without parsing. Otherwise it reads the text as yyyy-MM-dd
     * HH:mm:ss and prints it in the given pattern, so "MM-dd HH:mm" drops the year and the
     * seconds.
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
        // Both indicators are ended so that neither spinner keeps running, whichever gesture
        // started the request. A failed load-more leaves its page to the next one.
        showToast(msg);
        if (page > 1) page--;
        mPullToRefresh.finishRefresh();
        mPullToRefresh.finishLoadMore();
    }

    @Override
    public void onRefresh() {
        // showBills appends with addData. Clearing here is what stops a refresh from stacking a
        // second copy of page 1 under the old rows.
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        page = 1;
        presenter.fetchBills(page);
    }

    @Override
    public void onLoadMore() {
        // The counter moves before the request, so the presenter gets the new page number; onError
        // moves it back if the request fails.
        page++;
        presenter.fetchBills(page);
    }

    @Override
    public void showBills(List<GuangZhouBillBean> beans) {
        // Appends rather than replaces, so the pages build up in request order. An empty list adds
        // nothing, but both indicators are still closed.
        adapter.addData(beans);
        mPullToRefresh.finishRefresh();
        mPullToRefresh.finishLoadMore();
    }
}
