/*
 * Shows the Chongqing pay channels for opening a ride code and drives signing through the injected
 * presenter. loadData asks the presenter to check the account, and on success the presenter pushes
 * the channel list into the adapter. Tapping a row remembers it and starts the city opening
 * screen. When that screen returns OK, the remembered channel is signed and payReturned is set, so
 * later visibility changes ask the presenter whether a channel is now active. That path ends in
 * showPaySuccess, which swaps the list for the success layout.
 */
package com.app.shanghai.metro.ui.ticket.thirdcity.open.chongqing;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.app.shanghai.library.util.DensityUtil;
import com.app.shanghai.library.guide.ScreenUtil;
import com.app.shanghai.library.widget.HorizontalDivider;
import com.app.shanghai.metro.IntentExtras;
import com.app.shanghai.metro.R;
import com.app.shanghai.metro.base.BaseActivity;
import com.app.shanghai.metro.base.BaseFragment;
import com.app.shanghai.metro.base.BasePresenter;
import com.app.shanghai.metro.di.AppComponent2;
import com.app.shanghai.metro.output.ChannelPayDetail;
import com.app.shanghai.metro.ui.ticket.thirdcity.CityCode;
import com.app.shanghai.metro.ui.ticket.thirdcity.ThirdCityCommonOpenActivity;
import com.app.shanghai.metro.utils.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ChongQingOpenFragment extends BaseFragment implements ChongQingOpenContract.ChongQingOpenView {

    /**
     * Set by the members injector before createPresenter runs; createPresenter then attaches this
     * fragment as the presenter's view.
     */
    ChongQingOpenPresenterImpl presenter;

    @BindView(R.id.recy_open_list)
    RecyclerView recyOpenList;

    @BindView(R.id.success_layout)
    LinearLayout successLayout;

    @BindView(R.id.tv_city_tips)
    TextView tvCityTips;
    private BaseQuickAdapter<ChannelPayDetail, BaseViewHolder> payAdapter;
    /**
     * True once a sign request has gone out after an OK result, and from then on each visibility
     * change polls the pay result. It is cleared only when a result is not OK.
     */
    private boolean payReturned;
    /**
     * Row tapped last; its payChannel code is what onActivityResult passes to the presenter's pay
     * call.
     */
    private ChannelPayDetail selectedPayDetail;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_city_open;
    }

    @Override
    public void injectDependencies() {
        getComponent(AppComponent2.class).inject(this);
    }

    @Override
    public BasePresenter createPresenter() {
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // Runs on every change, whether the fragment becomes visible or hidden, so one return from
        // a payment app can lead to more than one query.
        if(payReturned){
            presenter.queryPayResult();
        }
    }

    @Override
    public void initViews(View rootView) {
        tvCityTips.setText(getString(R.string.chongqing_transfer));
        payAdapter = new BaseQuickAdapter<ChannelPayDetail, BaseViewHolder>( R.layout.item_open_city_view) {
            @Override
            protected void convert(BaseViewHolder helper, ChannelPayDetail item) {
                RecyclerView.LayoutParams openLayoutParams = (RecyclerView.LayoutParams) helper.getView(R.id.rl_open_city).getLayoutParams();
                // Cards span the screen minus 30dp and keep a width-to-height ratio of 3.89. On a
                // 1080px screen at density 3, width = 1080 - 90 = 990 and height = (int)(990 /
                // 3.89) = 254.
                int width = ScreenUtil.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 30.0f);
                openLayoutParams.width = width;
                openLayoutParams.height = (int) (width / 3.89);
                helper.getView(R.id.rl_open_city).setLayoutParams(openLayoutParams);
                // Channel codes "01", "02" and "03" pick a blue, yellow or green card; any other
                // code keeps the layout's own background.
                if (StringUtils.equals(item.payChannel,"01")) {
                    helper.setBackgroundRes(R.id.rl_open_city, R.drawable.bg_chongqing_blue);
                }else if(StringUtils.equals(item.payChannel,"02")){
                    helper.setBackgroundRes(R.id.rl_open_city, R.drawable.bg_chongqing_yellow);
                }else if(StringUtils.equals(item.payChannel,"03")){
                    helper.setBackgroundRes(R.id.rl_open_city, R.drawable.bg_chongqing_green);
                }
                helper.setText(R.id.btn_ticket_open,getString(R.string.chongqing_free_open))
                    .setTextColor(R.id.btn_ticket_open, getResources().getColor(R.color.white));
                helper.setImageResource(R.id.tv_title_tips, R.drawable.icon_chongqing_tip);
                helper.getView(R.id.tv_title_tips).setVisibility(View.VISIBLE);
            }
        };

        recyOpenList.setAdapter(payAdapter);
        recyOpenList.setLayoutManager(new LinearLayoutManager(activity));
        recyOpenList.addItemDecoration(new HorizontalDivider(getResources().getDrawable(R.drawable.divider_line_bg)));
        payAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ChannelPayDetail item = (ChannelPayDetail) adapter.getData().get(position);
                selectedPayDetail = item;
                // Only the row is stored here; the sign request waits until that screen returns a
                // result.
                IntentExtras.startCityOpen(activity, CityCode.CityCodeCq.getCityCode());
            }
        });
    }

    @Override
    public void loadData() {
        presenter.checkSignStatus();//查询 是否已签约
    }

    @Override
    public void showPaySuccess() {
        recyOpenList.setVisibility(View.GONE);
        successLayout.setVisibility(View.VISIBLE);
        // The host is cast to ThirdCityCommonOpenActivity to reset its title, so this fragment
        // must run inside that activity.
        if(activity!=null){
            ((ThirdCityCommonOpenActivity)activity).setDefaultTitle();
        }
    }

    @Override
    public void showPayChannels(List<ChannelPayDetail> payList) {
        payAdapter.setNewData(payList);
    }

    @Override
    public void onError(String msg) {
        showMsg(msg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BaseActivity baseActivity = activity;
        // Any other result closes the whole activity and stops the polling.
        if(resultCode == baseActivity.RESULT_OK){
            // A recreated screen no longer knows the tapped row: the list stays for another tap.
            if(selectedPayDetail == null) return;
            //支付回调
            presenter.pay(selectedPayDetail.payChannel);//选择支付方式后点击签约支付
            payReturned = true;
        }else {
            payReturned = false;
            activity.finish();
        }
    }

}
