/*
 * Shows the payment channels a user can sign with and drives the presenter through the signing
 * flow. Tapping a row stores the channel and asks the presenter for the agreement page, which
 * opens in a web view. A posted CountHolder event then starts signing with that stored channel and
 * arms a status re-query for later visibility changes. When the presenter reports success, the
 * list is hidden and the success layout is shown in its place.
 */
package com.app.shanghai.metro.ui.ticket.thirdcity.open.guangzhou;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.app.shanghai.library.guide.ScreenUtil;
import com.app.shanghai.library.util.DensityUtil;
import com.app.shanghai.library.widget.HorizontalDivider;
import com.app.shanghai.metro.Holders;
import com.app.shanghai.metro.IntentExtras;
import com.app.shanghai.metro.R;
import com.app.shanghai.metro.base.BaseFragment;
import com.app.shanghai.metro.base.BasePresenter;
import com.app.shanghai.metro.di.AppComponent2;
import com.app.shanghai.metro.output.GuangZhouPayBean;
import com.app.shanghai.metro.utils.StringUtils;
import com.app.shanghai.metro.widget.MessageDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GuangZhouOpenFragment extends BaseFragment implements GuangZhouOpenContract.View {
    @Inject
    GuangZhouOpenPresenter presenter;

    @BindView(R.id.recy_open_list)
    RecyclerView recyOpenList;

    @BindView(R.id.success_layout)
    LinearLayout successLayout;

    @BindView(R.id.tv_city_tips)
    TextView tvCityTips;

    /**
     * Gets its rows only through showPayList, and each row is drawn by bindPay.
     */
    private BaseQuickAdapter<GuangZhouPayBean, BaseViewHolder> adapter;
    /**
     * Set on every row tap and read by onSureSuccess, so the CountHolder event has to arrive after
     * a tap has chosen a channel.
     */
    private GuangZhouPayBean selectedPay;
    /**
     * Stays false until onSureSuccess runs. From then on, every visibility change, whether the
     * fragment is shown or hidden, re-queries the open status.
     */
    private boolean refreshOnVisible;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_guang_zhou_open;
    }

    @Override
    public void initInjector() {
        getComponent(AppComponent2.class).inject(this);
    }

    @Override
    public BasePresenter createPresenter() {
        // Presenter methods read mView.context() directly, so the fragment must be attached as the
        // view before any of them run.
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        if (refreshOnVisible) {
            presenter.queryOpenStatus();
        }
    }

    @Override
    public void initView(View rootView) {
        tvCityTips.setText(getString(R.string.guangzhou_city_tips));

        adapter = new BaseQuickAdapter<GuangZhouPayBean, BaseViewHolder>(R.layout.item_guang_zhou_pay) {
            @Override
            protected void convert(BaseViewHolder helper, GuangZhouPayBean item) {
                bindPay(helper, item);
            }

            protected void bindPay(BaseViewHolder helper, GuangZhouPayBean item) {
                //设置图片比例
                RecyclerView.LayoutParams recyParams = (RecyclerView.LayoutParams) helper.getView(R.id.pay_layout).getLayoutParams();
                // The card is the screen width less 30dp, with its height derived from a fixed
                // 3.89 aspect ratio. For example, a 1080px screen at density 3 gives 1080 - 90 =
                // 990px wide and (int)(990 / 3.89) = 254px high.
                int payLayoutWidth = ScreenUtil.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 30.0F);
                recyParams.width = payLayoutWidth;
                recyParams.height = (int) (payLayoutWidth / 3.89);
                helper.getView(R.id.pay_layout).setLayoutParams(recyParams);

                // Channels "1" and "2" each get their own background. Any other channel value
                // leaves the background unchanged.
                if (StringUtils.equals(item.channel, "1")) {//支付宝
                    helper.setBackgroundRes(R.id.pay_layout, R.mipmap.bg_alipay);
                } else if (StringUtils.equals(item.channel, "2")) {
                    helper.setBackgroundRes(R.id.pay_layout, R.mipmap.bg_wechat);
                }

                helper.setText(R.id.tv_pay_txt, getString(R.string.recharge_txt))
                        .setTextColor(R.id.tv_pay_txt, getResources().getColor(R.color.drk_red2));

                helper.setImageResource(R.id.pay_check, R.mipmap.guangzhou_pay_status);

                helper.getView(R.id.pay_check).setVisibility(View.VISIBLE);
            }
        };
        recyOpenList.setAdapter(adapter);
        recyOpenList.setLayoutManager(new LinearLayoutManager(mActivity));
        recyOpenList.addItemDecoration(new HorizontalDivider(getResources().getDrawable(R.drawable.divider_two)));

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GuangZhouPayBean guangZhouPayBean = (GuangZhouPayBean) adapter.getData().get(position);
                selectedPay = guangZhouPayBean;
                // Channel "2" first shows a confirm dialog saying that signing continues in
                // WeChat, and only its confirm button loads the agreement. Every other channel
                // loads the agreement at once.
                if (StringUtils.equals(guangZhouPayBean.channel, "2")) {//微信
                    new MessageDialog(mActivity, getString(R.string.app_tips), "您即将跳转到微信进行签约，如签约后无法自动返回大都会App，请手动重新打开", false, new MessageDialog.OnSelectListener() {
                        @Override
                        public void OnSureClick() {
                            presenter.loadAgreement();
                        }
                    }).showDialog();
                } else {
                    presenter.loadAgreement();
                }
            }
        });
    }

    @Override
    public void loadPayList() {
        this.presenter.loadPayList();
    }

    @Override
    public void onError(String msg) {
        showMsg(msg);
    }

    @Override
    public void showPayList(List<GuangZhouPayBean> datas) {
        adapter.setNewData(datas);
    }

    @Override
    public void showOpenSuccess() {
        // Also changes the host activity's title when the success layout replaces the list.
        mActivity.setActivityTitle(getString(R.string.guangzhou_city_title));
        recyOpenList.setVisibility(View.GONE);
        successLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showAgreement(String url) {
        IntentExtras.openWebView(mActivity, url);
    }

    /**
     * Runs on the main thread whenever a CountHolder is posted. It signs with the channel of the
     * last tap, then turns on re-querying so the status is checked once the fragment's visibility
     * next changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSureSuccess(Holders.CountHolder holder) {
        presenter.pay(selectedPay.channel);
        refreshOnVisible = true;
    }
}
