/*
 * Lists day-ticket orders page by page, lets the user pick rows, and submits the picked ones to a
 * day-invoice application. initData asks the presenter for the first page with an empty cursor;
 * the presenter answers through showOrders, which appends rows, and onLoadMore requests the next
 * page using the last row's flowId. Selection lives in each row's isSelected flag: row clicks and
 * the select-all row flip flags and then ask the presenter to recount, which calls back
 * showSelection with the count and total. A RESULT_OK return from the application screen clears
 * the list and reloads it from the start.
 */
package com.app.shanghai.metro.ui.mine.wallet.electronicinvoice.storeday;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.shanghai.library.utils.DateUtils;
import com.app.shanghai.library.utils.DensityUtil;
import com.app.shanghai.library.refresh.PullToRefreshLayout;
import com.app.shanghai.library.refresh.RefreshListener;
import com.app.shanghai.metro.R;
import com.app.shanghai.metro.base.BaseActivity;
import com.app.shanghai.metro.base.BasePresenter;
import com.app.shanghai.metro.IntentExtras;
import com.app.shanghai.metro.output.AppOrderModel;
import com.app.shanghai.metro.utils.BigDecimalUtils;
import com.app.shanghai.metro.utils.StringUtils;
import com.app.shanghai.metro.widget.MessageDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class StrokeElectronicInvoiceDayActivity extends BaseActivity implements RefreshListener,StrokeElectronicInvoiceDayContract.View2 {

    @BindView(R.id.mPullToRefresh)
    PullToRefreshLayout mPullToRefresh;
    @BindView(R.id.recyEle)
    RecyclerView recyEle;
    @BindView(R.id.tvAmount)
    TextView tvAmount;
    @BindView(R.id.tvCount)
    TextView tvCount;
    @BindView(R.id.cbAll)
    CheckBox cbAll;
    @BindView(R.id.flCommit)
    FrameLayout flCommit;
    @BindView(R.id.tvNotice)
    TextView tvNotice;

    /**
     * Paging cursor. An empty string requests the first page. onLoadMore sets it from the last
     * loaded row, and onActivityResult resets it to empty.
     */
    private String lastFlowId = "";
    /**
     * The rows asked for a page. showOrders takes a shorter page as the last one.
     */
    private int pageSize = 20;
    private BaseQuickAdapter<AppOrderModel, BaseViewHolder> adapter;
    @Inject
    StrokeElectronicInvoiceDayPresenter presenter;
    /**
     * Set only by showSelection and read at submit. Submit needs a selected row, and every path
     * that selects rows calls updateSelection, so these are set by then.
     */
    private String selectedCount;
    private String selectedAmount;

    @Override
    public int getContentLayout() {
        return R.layout.activity_stroke_electronic_invoice_day;
    }

    @Override
    public void setActionBar() {
        setActivityTitle("日票开票");
    }

    @Override
    public void initInjector() {
        getDataServiceComponent().inject(this);
    }

    @Override
    public BasePresenter setPresenter() {
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public void initView() {
        tvNotice.setText("支持近30天已激活的日票账单开具电子发票");
        mPullToRefresh.setRefreshListener(this);
        // Only load-more is offered, which is why onRefresh does nothing.
        mPullToRefresh.setCanRefresh(false);
        mPullToRefresh.setCanLoadMore(true);

        adapter = new BaseQuickAdapter<AppOrderModel, BaseViewHolder>(R.layout.item_select_invoice_type) {
            @Override
            protected void convert(BaseViewHolder helper, AppOrderModel item) {
                bindItem(helper,item);
            }

            protected void bindItem(BaseViewHolder helper, AppOrderModel item) {
                // cardType "01" is shown as a one-day ticket; every other value is shown as a
                // three-day ticket.
                helper.setText(R.id.tvMainTitle, StringUtils.equals(item.cardType, "01") ? "一日票" : "三日票")
                        .setText(R.id.tvContent, "激活时间： " + DateUtils.formatTime(item.createTime, "yyyy-MM-dd HH:mm:ss"))
                        .setText(R.id.tvTicketAmount, item.amount)
                        .setChecked(R.id.cbCheck, item.isSelected);
            }
        };

        recyEle.setLayoutManager(new LinearLayoutManager(this));
        recyEle.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AppOrderModel item = (AppOrderModel) adapter.getItem(position);
                // The flag is flipped on the model itself, so the choice survives later page
                // appends and redraws.
                if (item.isSelected)
                    item.isSelected = false;
                else
                    item.isSelected = true;
                // Redraw first, then recount over all loaded rows. The presenter sums every
                // selected row and calls showSelection.
                StrokeElectronicInvoiceDayActivity.this.adapter.notifyDataSetChanged();
                presenter.updateSelection(adapter.getData());
            }
        });
    }

    @Override
    public void initData() {
        // Starts paging with the empty cursor. The totals start at zero because nothing is
        // selected yet.
        presenter.loadOrders(lastFlowId,pageSize);
        tvCount.setText("0");
        tvAmount.setText("0.00");
    }

    @Override
    public void showOrders(List<AppOrderModel> orders) {
        mPullToRefresh.finishRefresh();
        mPullToRefresh.finishLoadMore();
        // Pages are appended, never replaced. Only onActivityResult clears the list. New rows come
        // unselected, so they clear the select-all box.
        adapter.addData(orders);
        if (orders != null && !orders.isEmpty()) cbAll.setChecked(false);
        // The empty view and hidden commit bar appear only when no rows are loaded at all, not
        // merely when this page is empty.
        if (adapter.getData().size() == 0) {
            adapter.setEmptyView(R.layout.layet_invoice_empty, recyEle);
            ((TextView) adapter.getEmptyView().findViewById(R.id.tvStatus)).setText("暂无可开日票账单");
            flCommit.setVisibility(View.GONE);
        } else {
            flCommit.setVisibility(View.VISIBLE);
        }
        // With pageSize 20, a page of 7 rows turns load-more off. A full page of 20 keeps it on,
        // so the next request may return an empty page, which then turns it off. A null page
        // leaves it on.
        if (orders != null && orders.size() < pageSize) {
            mPullToRefresh.setCanLoadMore(false);
        } else {
            mPullToRefresh.setCanLoadMore(true);
        }

    }

    @Override
    public void showSelection(String count, double amount) {
        tvCount.setText(count);
        tvAmount.setText(BigDecimalUtils.keep2Point(amount));
        selectedAmount = BigDecimalUtils.keep2Point(amount);
        selectedCount = count;
        // The presenter builds count as a decimal string, so it parses. For example, with 3 of 3
        // loaded rows selected the box is checked, and with 2 of 3 it is cleared.
        if(Integer.valueOf(count) == adapter.getData().size()){
            cbAll.setChecked(true);
        }else {
            cbAll.setChecked(false);
        }
    }

    /**
     * Stops both spinners so a failed request does not leave the layout stuck loading.
     */
    @Override
    public void onError(String message) {
        showMsg(message);
        mPullToRefresh.finishRefresh();
        mPullToRefresh.finishLoadMore();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // With no rows the position is -1, so there is no cursor and no request is sent.
        int position = adapter.getData().size() - 1;
        if (position > -1) {
            // The next page is asked for after the last loaded row's flowId.
            lastFlowId = adapter.getData().get(adapter.getData().size() - 1).flowId;
            presenter.loadOrders(lastFlowId, pageSize);
        }
    }

    /**
     * Only sets flags on the loaded rows. Callers must redraw the adapter and call updateSelection
     * themselves.
     */
    public void selectAll(boolean selected){
        for(AppOrderModel orderModel : adapter.getData()){
            orderModel.isSelected = selected;
        }
    }

    @OnClick({R.id.llAll,R.id.tvSubmit})
    void onClick(View view) {
        switch (view.getId()) {

            case R.id.llAll:

                // The new state is the opposite of the box's current state. It is then applied to
                // every loaded row and the totals are recounted.
                if(cbAll.isChecked()){
                    cbAll.setChecked(false);
                    selectAll(false);
                }else {
                    cbAll.setChecked(true);
                    selectAll(true);
                }
                adapter.notifyDataSetChanged();
                presenter.updateSelection(adapter.getData());

                break;
            case R.id.tvSubmit:
                // Submitting with nothing selected only shows a prompt.
                if (!presenter.hasSelection(adapter.getData())){
                    showMsg(getString(R.string.please_select));
                }else {
                    // The confirmation text uses the count and amount cached by the last
                    // showSelection.
                    new MessageDialog(this, "", String.format(getString(R.string.invoice_checked), selectedCount, selectedAmount), true, new MessageDialog.OnSelectListener() {
                        @Override
                        public void OnSureClick() {
                            Bundle bundle = new Bundle();
                            bundle.putString("amount",selectedAmount);
                            // getSelectedOrders builds an ArrayList, which is why the Serializable
                            // cast holds.
                            bundle.putSerializable("orderList",(Serializable) presenter.getSelectedOrders(adapter.getData()));
                            IntentExtras.startApplyDayInvoice(StrokeElectronicInvoiceDayActivity.this,bundle);
                        }
                    }).showDialog().setTitleVisible(View.GONE)
                            .setTvSureStyle()
                            .setMsgPadding(DensityUtil.dip2px(context(), 20.0F), DensityUtil.dip2px(context(), 20.0F));
                }


                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful application the cursor, list and totals are all reset, and the first
        // page is loaded again instead of appending to stale rows.
        if(resultCode == Activity.RESULT_OK){
            lastFlowId = "";
            adapter.setNewData(new ArrayList<>());
            presenter.loadOrders(lastFlowId,pageSize);
            tvCount.setText("0");
            tvAmount.setText("0.00");
        }
    }
}
