/*
 * Shows one electronic invoice: its apply status, the travel or day-ticket orders it covers and
 * how many there are. initView reads the TInvoiceInfoModel from the starting intent into
 * invoiceInfo, maps its status onto the status text and the check row, and builds the row adapter.
 * initData then picks a presenter load by orderType, and the presenter answers through showOrders
 * or onError. invoiceInfo is assigned only in initView and read by initData and onClick, so
 * initView has to run first.
 */
package com.app.shanghai.metro.ui.mine.wallet.electronicinvoice.travel;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.shanghai.metro.IntentExtras;
import com.app.shanghai.metro.R;
import com.app.shanghai.metro.base.BaseActivity;
import com.app.shanghai.metro.base.BasePresenter;
import com.app.shanghai.metro.output.AppOrderModel;
import com.app.shanghai.metro.output.TInvoiceInfoModel;
import com.app.shanghai.metro.utils.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import javax.inject.Inject;

public class ElectronicInvoiceTravelActivity extends BaseActivity implements ElectronicInvoiceTravelContract.WalletView {
    @BindView(R.id.recy_travel)
    RecyclerView recyTravel;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_check)
    TextView tvCheck;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.lay_check_ele)
    LinearLayout layCheckEle;
    @BindView(R.id.tv_desc)
    TextView tvDesc;

    /**
     * Row adapter, created in initView; showOrders replaces its data, so it has to exist before
     * any order result arrives.
     */
    private BaseQuickAdapter<AppOrderModel, BaseViewHolder> adapter;
    private TInvoiceInfoModel invoiceInfo;

    @Override
    public int getContentLayout() {
        return R.layout.activity_travel_ele_invoice;
    }

    @Override
    public void initInjector() {
        getDataServiceComponent().inject(this);
    }

    @Override
    public void setActionBar() {
        setActivityTitle(getString(R.string.txt_ele_invoice));
    }

    /**
     * Filled by initInjector through the data service component; setPresenter then attaches this
     * activity as the presenter's view, so results come back to showOrders and onError.
     */
    @Inject
    ElectronicInvoiceTravelPresenter presenter;

    @Override
    public BasePresenter setPresenter() {
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public void initView() {
        invoiceInfo = (TInvoiceInfoModel) IntentExtras.getIntentData(this);

        // Status "1" shows the in-check text and disables the check row, "0" shows the issued
        // text, reveals tvCheck and enables the row, and "2" shows the failed text and disables
        // the row. Any other value changes none of the three views, so they keep their layout
        // state.
        if (StringUtils.equals(invoiceInfo.applyStatus, "1")) {
            tvStatus.setText(R.string.txt_un_un_check_flow);
            layCheckEle.setEnabled(false);
        } else if (StringUtils.equals(invoiceInfo.applyStatus, "0")) {
            tvStatus.setText(R.string.txt_an_invoice);
            tvCheck.setVisibility(View.VISIBLE);
            layCheckEle.setEnabled(true);
        } else if (StringUtils.equals(invoiceInfo.applyStatus, "2")) {
            tvStatus.setText(R.string.txt_ele_invoice_make_faild);
            layCheckEle.setEnabled(false);
        }

        adapter = new BaseQuickAdapter<AppOrderModel, BaseViewHolder>(R.layout.item_travel_ele_invoice_check) {
            @Override
            protected void convert(BaseViewHolder helper, AppOrderModel item) {
                convertOrder(helper, item);
            }

            protected void convertOrder(BaseViewHolder helper, AppOrderModel item) {
                // Card types "01" and "03" get fixed day-ticket titles, the order number and
                // amount. Every other order is a trip titled with its start and end station, so
                // stations A and B give "A-B", and it shows its end time and tickAmt as the price.
                if (StringUtils.equals(item.cardType, "01")) {
                    helper.setText(R.id.tv_title, "一日票")
                            .setText(R.id.tv_order, "订单号：" + item.recordId)
                            .setText(R.id.tv_price, item.amount);
                } else if (StringUtils.equals(item.cardType, "03")) {
                    helper.setText(R.id.tv_title, "三日票")
                            .setText(R.id.tv_order, item.endTime)
                            .setText(R.id.tv_order, "订单号：" + item.recordId)
                            .setText(R.id.tv_price, item.amount);
                } else {
                    helper.setText(R.id.tv_title, item.startStationName + "-" + item.endStationName)
                            .setText(R.id.tv_order, item.endTime)
                            .setText(R.id.tv_price, item.tickAmt);
                }

                // TextUtils.isEmpty counts null as empty, so a missing travelTicketTitle falls
                // back to the txt_metro_tip string.
                helper.setText(R.id.tv_type, !TextUtils.isEmpty(item.travelTicketTitle) ? item.travelTicketTitle : getString(R.string.txt_metro_tip));
            }
        };

        recyTravel.setLayoutManager(new LinearLayoutManager(this));
        recyTravel.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // Only orderType "dayTic" uses the day-ticket list call and a fixed description; any other
        // type loads the regular order list under the invoice title. Both calls pass the invoice
        // id.
        if (StringUtils.equals(invoiceInfo.orderType, "dayTic")) {
            presenter.loadDayTicketOrders(invoiceInfo.id);
            tvDesc.setText("包含日票");
        } else {
            presenter.loadOrders(invoiceInfo.id);
            tvDesc.setText(getString(R.string.txt_ele_invoice));
        }
    }

    @Override
    public void onError(String errorMessage) {
        showMsg(errorMessage);
    }

    @Override
    public void showOrders(List<AppOrderModel> orderList) {
        // setNewData swaps in the whole list; the count is the list size put into the
        // txt_invoice_count format, so three orders fill its placeholder with 3.
        adapter.setNewData(orderList);
        tvCount.setText(String.format(getString(R.string.txt_invoice_count), orderList.size()));
    }

    /**
     * A disabled view ignores taps, so the check screen opens only while initView has enabled the
     * row, which it does for status "0".
     */
    @OnClick({R.id.lay_check_ele})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_check_ele:
                IntentExtras.startInvoiceCheck(this, invoiceInfo);
                break;
        }
    }

}
