/*
 * Shows the pay channels in a list the user can reorder by dragging, and sends the new order to
 * the presenter. initData asks the presenter for channels, which come back through
 * showPayChannels, or through onError on failure. The adapter is created in initView, so
 * showPayChannels and the drag listener rely on initView having run first. Each finished drag
 * passes the adapter's current list, already in its new order, to updatePayChannels.
 */
package com.app.shanghai.metro.ui.payset.other.chongqing;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import butterknife.BindView;

import com.app.shanghai.library.widget.HorizontalDivider;
import com.app.shanghai.metro.R;
import com.app.shanghai.metro.base.BaseActivity;
import com.app.shanghai.metro.base.BasePresenter;
import com.app.shanghai.metro.output.ChannelPayDetail;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ChargeBackChongQingAct extends BaseActivity implements ChargeBackChongQingContract.View {
    @BindView(R.id.recy_charge_back)
    RecyclerView recyChargeBack;
    @Inject
    ChargeBackChongQingPresenter presenter;
    private ChargeBackChongQingAdapter adapter;

    @Override
    public int getContentLayout() {
        return R.layout.activity_charge_back_chongqing;
    }

    @Override
    public void initInjector() {
        getDataServiceComponent().inject(this);
    }

    @Override
    public void setActionBar() {
        setActivityTitle(getString(R.string.pay_set_charge_back));
    }

    @Override
    public BasePresenter setPresenter() {
        // Attaches this activity as the presenter's view before returning it, so replies to
        // loadPayChannels can reach showPayChannels.
        presenter.attachView(this);
        return presenter;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void initView() {
        // Starts empty; showPayChannels later replaces this list with the server's data.
        adapter = new ChargeBackChongQingAdapter(new ArrayList<ChannelPayDetail>());
        // The callback moves items inside the adapter, and the helper must be attached to the
        // RecyclerView for touches to reach it.
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(recyChargeBack);
        recyChargeBack.setLayoutManager(new LinearLayoutManager(this));
        recyChargeBack.addItemDecoration(new HorizontalDivider(this));
        // Drags start from the view with id iv_drag in each row.
        adapter.enableDragItem(itemTouchHelper, R.id.iv_drag, false);
        adapter.setOnItemDragListener(dragListener);
        recyChargeBack.setAdapter(adapter);
    }

    @Override
    public void initData() {
        presenter.loadPayChannels();
    }

    /**
     * Start and move events are ignored; every drag end sends the adapter's whole list to
     * updatePayChannels.
     */
    OnItemDragListener dragListener = new OnItemDragListener() {
        @Override
        public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {

        }

        @Override
        public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

        }

        @Override
        public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
            presenter.updatePayChannels(adapter.getData());
        }
    };


    @Override
    public void onError(String msg) {
        showToast(msg);
    }

    @Override
    public void showPayChannels(List<ChannelPayDetail> payChannels) {
        // Replaces the adapter's list with the channels the presenter has already filtered.
        adapter.setNewData(payChannels);
    }
}
