package com.app.shanghai.metro.ui.mine.wallet.detail;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.app.shanghai.library.refresh.PullToRefreshLayout;
import com.app.shanghai.metro.R;
import com.app.shanghai.metro.Wait;
import com.app.shanghai.metro.base.BaseActivity;
import com.app.shanghai.metro.base.BasePresenter;
import com.app.shanghai.metro.output.SzBillDetail;
import com.app.shanghai.metro.stub.StubServer;
import com.app.shanghai.metro.ui.mine.wallet.detail.changzhou.ChangZhouBillFragment;
import com.app.shanghai.metro.ui.mine.wallet.detail.dalian.DaLianBillFragment;
import com.app.shanghai.metro.utils.AppUserInfoUitl;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** The Dalian and Changzhou bill tabs; nothing in the app hosts them yet, so a bare screen does. */
@RunWith(RobolectricTestRunner.class)
public class CityBillFragmentTest {
    private Fragment fragment;
    private PullToRefreshLayout pull;
    private BaseQuickAdapter<SzBillDetail, BaseViewHolder> adapter;

    public static class Host extends BaseActivity {
        @Override
        public int getContentLayout() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void setActionBar() {
        }

        @Override
        public void initInjector() {
        }

        @Override
        public BasePresenter setPresenter() {
            return null;
        }

        @Override
        public void initView() {
        }

        @Override
        public void initData() {
        }
    }

    @After
    public void tearDown() {
        AppUserInfoUitl.getInstance().userId = null;
    }

    @SuppressWarnings("unchecked")
    private List<SzBillDetail> open(Fragment bills) {
        StubServer.start();
        AppUserInfoUitl.getInstance().userId = "13800000001";
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(R.id.base_content, bills).commitNow();
        fragment = bills;
        pull = bills.getView().findViewById(R.id.pull_to_refresh);
        adapter = (BaseQuickAdapter<SzBillDetail, BaseViewHolder>) ((RecyclerView) bills.getView().findViewById(R.id.recyclerView)).getAdapter();
        Wait.until(() -> !pull.isRefreshing());
        return adapter.getData();
    }

    private String rowText(int position, int id) {
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
        BaseViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    private void loadMore() {
        pull.loadMore();
        Wait.until(() -> !pull.isLoadingMore());
    }

    @Test
    public void dalianListsRidesRefreshesAndLoadsMoreAfterTheLastFlowId() {
        List<SzBillDetail> rows = open(DaLianBillFragment.newInstance(0));
        assertEquals(5, rows.size());
        assertEquals("大连站", rowText(0, R.id.tv_start_station));
        assertEquals("中山广场", rowText(0, R.id.tv_end_station));
        assertEquals("2024-05-01 08:30", rowText(0, R.id.tv_start_time));
        assertEquals("出站  2024-05-01 08:45", rowText(0, R.id.tv_end_time));
        assertEquals("-2.00元", rowText(0, R.id.tv_price));

        loadMore();
        assertEquals(7, adapter.getData().size());
        assertEquals("星海广场", adapter.getData().get(5).startStrationName);
        assertEquals(7, adapter.getData().get(6).assetsFlowId);

        pull.autoRefresh();
        Wait.until(() -> !pull.isRefreshing());
        assertEquals(5, adapter.getData().size());
        assertEquals(1, adapter.getData().get(0).assetsFlowId);
    }

    @Test
    public void aFailedCallAppendsNothing() {
        open(DaLianBillFragment.newInstance(0));
        AppUserInfoUitl.getInstance().userId = null;
        loadMore();
        assertEquals(5, adapter.getData().size());
    }

    @Test
    public void changzhouListsItsOwnCitysRides() {
        List<SzBillDetail> rows = open(ChangZhouBillFragment.newInstance(1));
        assertEquals(2, rows.size());
        assertEquals("常州火车站", rowText(0, R.id.tv_start_station));
        assertEquals("-3.00元", rowText(1, R.id.tv_price));
    }
}
