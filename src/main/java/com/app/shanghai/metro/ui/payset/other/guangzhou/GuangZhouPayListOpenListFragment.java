/*
 * Shows the payment methods a user can open for the Guangzhou transit code, and drives opening,
 * signing and unsigning through GuangZhouPayListPresenter. Each time the fragment is reported
 * visible it reloads the list. Tapping a row either confirms and terminates a signed channel or
 * fetches the agreement link for an unsigned one. Opening that agreement sets pendingRefresh, so
 * later visibility also checks the open status. A Holders.CountHolder event asks for sign
 * parameters for the last tapped row. The presenter answers through the PayListView methods, which
 * fill the list, the default-method label and the dialogs.
 */
package com.app.shanghai.metro.ui.payset.other.guangzhou;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.shanghai.library.R;
import com.app.shanghai.metro.Holders;
import com.app.shanghai.metro.IntentExtras;
import com.app.shanghai.metro.base.BaseFragment;
import com.app.shanghai.metro.base.BasePresenter;
import com.app.shanghai.metro.di.AppComponent2;
import com.app.shanghai.metro.output.GuangZhouPayBean;
import com.app.shanghai.metro.utils.StringUtils;
import com.app.shanghai.metro.widget.MessageDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 广州一卡通，支付方式列表：开通、签约与解约
 */
public class GuangZhouPayListOpenListFragment extends BaseFragment implements GuangZhouPayListContract.PayListView {

    @BindView(R.id.recy_pay_set)
    RecyclerView recyPaySet;
    /**
     * Set by the members injector during initInjector; createPresenter dereferences it, so
     * initInjector has to run first.
     */
    GuangZhouPayListPresenter presenter;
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
    /**
     * Starts with an empty list and is filled by showPayList; convert turns each bean's signstatus
     * into a status label.
     */
    private BaseQuickAdapter<GuangZhouPayBean, BaseViewHolder> adapter;
    /**
     * Row tapped last, kept so onSureSuccess can request sign parameters for its channel.
     */
    private GuangZhouPayBean selectedPay;
    /**
     * Set by showAgreement and not cleared in this class, so once an agreement page has been
     * opened, every later onFragmentVisible also runs checkOpenStatus.
     */
    private boolean pendingRefresh;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_guang_zhou_pay_set;
    }

    @Override
    public void initInjector() {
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

    /**
     * Runs for both true and false visibility, so the list is reloaded each time this callback
     * fires; the open-status check only follows once an agreement page has been opened.
     */
    @Override
    public void onFragmentVisible(boolean isVisible) {
        super.onFragmentVisible(isVisible);
        presenter.loadPayList();
        if (pendingRefresh) {
            presenter.checkOpenStatus();
        }
    }

    @Override
    public void initView(View rootView) {
        // The header row hides its icon and first note, and txt2 carries the unsigning rules: a
        // two-day period, unsign before switching methods, and no unsigning while an exit code is
        // shown.
        ivPay.setVisibility(View.GONE);
        txt1.setVisibility(View.GONE);
        txt2.setText("1.解约周期为2天；\n 2.如须切换支付方式,需先对当前支付方式进行解约。\n 3.当前显示为“出站码”则无法解约，建议刷码出闸或通过车站客服中心更新码状态后再进行解约；\n");
        tvPayName.setText(getString(R.string.shanghai_metro));

        adapter = new BaseQuickAdapter<GuangZhouPayBean, BaseViewHolder>(R.layout.item_pay_type_set, new ArrayList<>()) {

            @Override
            protected void convert(BaseViewHolder holder, GuangZhouPayBean item) {
                holder.setText(R.id.tv_pay_name, item.name);
                // Rows are recycled, so the status colour is reset to gray on every bind before
                // the unsign branch may switch it to the accent colour; e.g. a reused row that
                // showed "unsign" and now shows "signed" turns gray again.
                holder.setTextColor(R.id.tv_pay_status, getResources().getColor(R.color.font_gray_8));

                // Maps signstatus to a label: unsign, signing, signed, cancelling and blacklist
                // each get their own text, only unsign uses the accent colour, and the row icon is
                // hidden in every matched case.
                if (StringUtils.equals("unsign", item.signstatus)) {
                    holder.setText(R.id.tv_pay_status, "去开通");
                    holder.setTextColor(R.id.tv_pay_status, getResources().getColor(R.color.color_FF828B));
                    holder.getView(R.id.iv_pay).setVisibility(View.INVISIBLE);
                } else if (StringUtils.equals("signing", item.signstatus)) {
                    holder.setText(R.id.tv_pay_status, "签约中");
                    holder.getView(R.id.iv_pay).setVisibility(View.INVISIBLE);

                } else if (StringUtils.equals("signed", item.signstatus)) {
                    holder.setText(R.id.tv_pay_status, "已开通");
                    holder.getView(R.id.iv_pay).setVisibility(View.INVISIBLE);

                } else if (StringUtils.equals("cancelling", item.signstatus)) {
                    holder.setText(R.id.tv_pay_status, "解约中");
                    holder.getView(R.id.iv_pay).setVisibility(View.INVISIBLE);
                } else if (StringUtils.equals("blacklist", item.signstatus)) {
                    holder.setText(R.id.tv_pay_status, "黑名单");
                    holder.getView(R.id.iv_pay).setVisibility(View.INVISIBLE);
                }
            }
        };

        recyPaySet.setLayoutManager(new LinearLayoutManager(context));
        recyPaySet.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's current data, the list last passed to setNewData.
                final GuangZhouPayBean pay = (GuangZhouPayBean) adapter.getData().get(position);
                selectedPay = pay;
                // Signed rows ask for confirmation and then terminate that channel; unsign rows go
                // to the agreement link, with channel "2" first showing a notice that the user
                // will be sent to WeChat; rows in any other status do nothing on tap.
                if (StringUtils.equals(pay.signstatus, "signed")) {
                    new MessageDialog(context,
                            getString(R.string.hint),
                            "1.解约审核时间为2天，期间无法使用乘车码或绑定其他支付方式；2.请勿在出闸前操作解约，如果您遇到进闸、出闸问题，可点击乘车码页右上方的“无法进/出站”按钮，按指引操作。",
                            true, new MessageDialog.OnSelectListener() {
                        @Override
                        public void OnSureClick() {
                            presenter.terminateChannel(pay.channel);
                        }
                    }).showDialog().setSureValue("确定");
                } else if (StringUtils.equals("unsign", pay.signstatus)) {
                    if (StringUtils.equals(pay.channel, "2")) {
                        new MessageDialog(context,
                                getString(R.string.hint),
                                "您即将跳转到微信进行签约，如签约后无法自动返回大都会App，请手动重新打开",
                                false, new MessageDialog.OnSelectListener() {
                            @Override
                            public void OnSureClick() {
                                presenter.fetchAgreementLink();
                            }
                        }).showDialog();
                    } else {
                        presenter.fetchAgreementLink();
                    }
                }
            }
        });
    }

    @Override
    public void onLazyLoad() {

    }

    @OnClick({R.id.lay_pay})
    void onClick(View view) {

    }

    @Override
    public void onError(String msg) {
        showMsg(msg);
    }

    /**
     * Delivered on the main thread by EventBus; any CountHolder event starts the sign-parameter
     * request for the channel of selectedPay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSureSuccess(Holders.CountHolder holder) {
        presenter.requestSignParam(selectedPay.channel);
    }

    @Override
    public void showPayList(List<GuangZhouPayBean> payList) {
        // Replaces the rows; the header then shows the name of the row whose isdefault is "Y", the
        // last one if several match, and keeps its old text when none does.
        adapter.setNewData(payList);
        if (payList != null) {
            for (GuangZhouPayBean p : payList) {
                if (StringUtils.equals(p.isdefault, "Y")) {
                    tvPayStatus.setText(p.name);
                }
            }
        }
    }

    @Override
    public void showAgreement(String url) {
        // Opens the agreement in a web page and flags pendingRefresh, so the next
        // onFragmentVisible also triggers checkOpenStatus.
        IntentExtras.openWebPage(context, url);
        pendingRefresh = true;
    }

    @Override
    public void showNoticeDialog(String msg) {
        // A notice with no listener, used for the server message after terminateChannel returns
        // code 20003.
        new MessageDialog(context, getString(R.string.hint), msg, false, null).showDialog().setSureValue(getString(R.string.make_sure));
    }
}
