/*
 * Shows each pay channel with its open status and lets the user open or rescind one. initData
 * starts with an account check in the presenter, which later fills the list through
 * showPayChannels. Tapping a channel with status "1" asks for confirmation and then rescinds it.
 * Tapping one with status "2" or "3" keeps it in selectedDetail and opens the sign screen. When
 * that screen returns OK, onActivityResult has the presenter sign the kept channel and sets
 * needsRefresh, after which each visibility change makes the presenter check the sign result.
 */
package com.app.shanghai.metro.ui.payset.other.chongqing;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.app.shanghai.metro.IntentExtras;
import com.app.shanghai.metro.R;
import com.app.shanghai.metro.base.BaseActivity;
import com.app.shanghai.metro.base.BaseFragment;
import com.app.shanghai.metro.base.BasePresenter;
import com.app.shanghai.metro.di.AppComponent2;
import com.app.shanghai.metro.output.ChannelPayDetail;
import com.app.shanghai.metro.ui.ticket.thirdcity.CityCode;
import com.app.shanghai.metro.utils.StringUtils;
import com.app.shanghai.metro.widget.MessageDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ChongQingPayListFragment extends BaseFragment implements ChongQingPayListContract.View {

    @BindView(R.id.recy_pay_set)
    RecyclerView recyPaySet;
    @BindView(R.id.tv_pay_status)
    TextView tvPayStatus;
    @BindView(R.id.tv_pay_name)
    TextView tvPayName;
    @BindView(R.id.txt1)
    TextView txt1;
    @BindView(R.id.txt2)
    TextView txt2;
    @BindView(R.id.iv_pay)
    ImageView ivPay;
    @BindView(R.id.lay_pay_set)
    View layPaySet;

    @Inject
    ChongQingPayListPresenter presenter;
    private BaseQuickAdapter<ChannelPayDetail, BaseViewHolder> adapter;
    /**
     * Set when a channel with status "2" or "3" is tapped and never cleared here; onActivityResult
     * reads it.
     */
    private ChannelPayDetail selectedDetail;
    /**
     * Starts false and, once set by an OK sign result, stays true, so every later visibility
     * change calls checkSignResult.
     */
    private boolean needsRefresh;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chongqing_pay_set;
    }

    @Override
    public void initInjector() {
        getComponent(AppComponent2.class).inject(this);
    }

    @Override
    public BasePresenter initPresenter() {
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public void initBundle(Bundle savedInstanceState) {

    }

    @Override
    public void onVisibleChanged(boolean isVisibleToUser) {
        super.onVisibleChanged(isVisibleToUser);
        // Runs both when the fragment becomes visible and when it becomes hidden; only
        // needsRefresh decides.
        if (needsRefresh) {
            presenter.checkSignResult();
        }
    }

    @Override
    public void initView(View root) {
        // The layout's own pay row views are hidden, leaving the list as the visible content.
        layPaySet.setVisibility(View.GONE);
        ivPay.setVisibility(View.GONE);
        txt1.setVisibility(View.GONE);
        txt2.setVisibility(View.GONE);

        // Rows use item_pay_set_layout and start empty until showPayChannels supplies data.
        adapter = new BaseQuickAdapter<ChannelPayDetail, BaseViewHolder>(R.layout.item_pay_set_layout, new ArrayList<ChannelPayDetail>()) {
            @Override
            protected void convert(BaseViewHolder helper, ChannelPayDetail item) {
                convertPayChannel(helper, item);
            }

            protected void convertPayChannel(BaseViewHolder holder, ChannelPayDetail item) {
                // Each bind first resets the icon and the status color, because rows are recycled
                // and statuses "2" and "3" change the color.
                holder.setVisible(R.id.iv_pay, false);
                holder.setTextColor(R.id.tv_pay_status, getResources().getColor(com.app.shanghai.library.R.color.font_gray_8));
                if (StringUtils.equals(item.payChannel, "01")) {
                    holder.setText(R.id.tv_pay_name, "银联");
                } else if (StringUtils.equals(item.payChannel, "02")) {
                    holder.setText(R.id.tv_pay_name, "支付宝");
                } else if (StringUtils.equals(item.payChannel, "03")) {
                    holder.setText(R.id.tv_pay_name, "微信");
                }
                // Status "1" reads as opened in gray, "2" and "3" invite the user to open it in
                // the app color, and "4" reads as rescinding. Any other status keeps the row's
                // previous text.
                if (StringUtils.equals(item.status, "1")) {
                    holder.setText(R.id.tv_pay_status, "已开通 >");
                } else if (StringUtils.equals(item.status, "2") || StringUtils.equals(item.status, "3")) {
                    holder.setText(R.id.tv_pay_status, "去开通 >");
                    holder.setTextColor(R.id.tv_pay_status, getResources().getColor(R.color.app_color));
                } else if (StringUtils.equals(item.status, "4")) {
                    holder.setText(R.id.tv_pay_status, "解约中");
                }
            }
        };
        recyPaySet.setLayoutManager(new LinearLayoutManager(activity));
        recyPaySet.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Held in a final local so the dialog callback, which runs later, rescinds the row
                // that was tapped.
                final ChannelPayDetail detail = (ChannelPayDetail) adapter.getData().get(position);
                // Taps on rows with any other status, such as "4", do nothing.
                if (StringUtils.equals(detail.status, "1")) {
                    // Only the sure button calls rescindContract, passing the channel code and its
                    // contractNo.
                    MessageDialog messageDialog = new MessageDialog(activity, getString(R.string.str_dialog_title), "是否确认解约该支付方式？", true, new MessageDialog.OnSelectListener() {
                        @Override
                        public void OnSureClick() {
                            presenter.rescindContract(detail.payChannel, detail.contractNo);
                        }
                    });
                    messageDialog.showDialog().setSureValue("确定");
                } else if (StringUtils.equals("2", detail.status) || StringUtils.equals("3", detail.status)) {
                    // Kept so that onActivityResult knows which channel to sign after an OK
                    // result.
                    selectedDetail = detail;
                    // Opens the sign screen with the Chongqing city code; onActivityResult acts
                    // only on results with request code REQUEST_CITY_OPEN.
                    IntentExtras.startPaySign(activity , CityCode.CityCodeCq.getCityCode());

                }
            }
        });
    }

    /**
     * checkSignStatus checks the account first and loads the channel list only when that check
     * returns "9999".
     */
    @Override
    public void initData() {
        presenter.checkSignStatus();
    }

    @Override
    public void onError(String msg) {
        showMsg(msg);
    }

    @Override
    public void showPayChannels(List<ChannelPayDetail> payChannels) {
        // Replaces the whole list, so channels missing from the new data disappear.
        adapter.setNewData(payChannels);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK from the sign screen opened for a tapped channel starts a sign request.
        if (requestCode == IntentExtras.REQUEST_CITY_OPEN && resultCode == BaseActivity.RESULT_OK && selectedDetail != null) {
            // needsRefresh is set as soon as the sign request is sent, not when it succeeds, so
            // the next visibility change checks the result either way.
            presenter.signPayChannel(selectedDetail.payChannel);
            needsRefresh = true;
        }
    }
}
