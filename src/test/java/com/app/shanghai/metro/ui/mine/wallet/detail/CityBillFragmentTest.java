/*
 * Checks the Dalian and Changzhou tabs of CityBillActivity, which are children 0 and 1 of
 * bill_tabs, for user 13800000001. open taps a tab and stores three things the helpers share: the
 * fragment placed in bill_content, its PullToRefreshLayout, and its BaseQuickAdapter. It then
 * waits for the first refresh to end. Tests read bound rows through rowText and drive loadMore and
 * autoRefresh on the pull layout. They check that paging appends after the last flow id, that a
 * refresh starts again from the first page, and that a failed call appends nothing.
 */
package com.app.shanghai.metro.ui.mine.wallet.detail;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.app.shanghai.library.refresh.PullToRefreshLayout;
import com.app.shanghai.metro.Lists;
import com.app.shanghai.metro.R;
import com.app.shanghai.metro.Wait;
import com.app.shanghai.metro.output.SzBillDetail;
import com.app.shanghai.metro.stub.StubServer;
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

/** The Dalian and Changzhou bill tabs of CityBillActivity. */
@RunWith(RobolectricTestRunner.class)
public class CityBillFragmentTest {
    private Fragment fragment;
    private PullToRefreshLayout pull;
    private BaseQuickAdapter<SzBillDetail, BaseViewHolder> adapter;

    @After
    public void tearDown() {
        AppUserInfoUitl.getInstance().userId = null;
    }

    /**
     * The cast is unchecked because getAdapter returns the raw RecyclerView.Adapter type.
     */
    @SuppressWarnings("unchecked")
    private List<SzBillDetail> open(int tab) {
        StubServer.start();
        AppUserInfoUitl.getInstance().userId = "13800000001";
        CityBillActivity host = Robolectric.buildActivity(CityBillActivity.class).setup().get();
        ((android.view.ViewGroup) host.findViewById(R.id.bill_tabs)).getChildAt(tab).performClick();
        Fragment bills = host.getSupportFragmentManager().findFragmentById(R.id.bill_content);
        fragment = bills;
        pull = bills.getView().findViewById(R.id.pull_to_refresh);
        adapter = (BaseQuickAdapter<SzBillDetail, BaseViewHolder>) ((RecyclerView) bills.getView().findViewById(R.id.recyclerView)).getAdapter();
        Wait.until(() -> !pull.isRefreshing());
        return adapter.getData();
    }

    /**
     * Creates a fresh holder of view type 0 and binds it at the position, so a row's text can be
     * read without laying the list out. This assumes every row uses view type 0.
     */
    private String rowText(int position, int id) {
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
        BaseViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    private void loadMore() {
        pull.loadMore();
        // loadMore answers later, so the helper waits for the loading-more flag to clear before
        // callers read the data.
        Wait.until(() -> !pull.isLoadingMore());
    }

    @Test
    public void dalianListsRidesRefreshesAndLoadsMoreAfterTheLastFlowId() {
        List<SzBillDetail> rows = open(0);
        assertEquals(5, rows.size());
        assertEquals("大连站", rowText(0, R.id.tv_start_station));
        assertEquals("中山广场", rowText(0, R.id.tv_end_station));
        assertEquals("2024-05-01 08:30", rowText(0, R.id.tv_start_time));
        assertEquals("出站  2024-05-01 08:45", rowText(0, R.id.tv_end_time));
        assertEquals("-2.00元", rowText(0, R.id.tv_price));

        // The first page has 5 rows and loading more adds 2. Rows 5 and 6 bring the total to 7,
        // the first of them starts at 星海广场, and the last has assetsFlowId 7.
        loadMore();
        assertEquals(7, adapter.getData().size());
        assertEquals("星海广场", adapter.getData().get(5).startStrationName);
        assertEquals(7, adapter.getData().get(6).assetsFlowId);

        // A refresh replaces the data with the first page again: back to 5 rows, starting with
        // flow id 1.
        pull.autoRefresh();
        Wait.until(() -> !pull.isRefreshing());
        assertEquals(5, adapter.getData().size());
        assertEquals(1, adapter.getData().get(0).assetsFlowId);
    }

    @Test
    public void aFailedCallAppendsNothing() {
        open(0);
        // Clearing the user makes the next call fail, so the count stays at the first page's 5.
        AppUserInfoUitl.getInstance().userId = null;
        loadMore();
        assertEquals(5, adapter.getData().size());
    }

    @Test
    public void aRefreshTakesTheShownRowsAwayUntilItsAnswerComes() {
        // Each pass calls open, which builds a new host activity, so both tabs are checked from a
        // fresh start.
        for (int tab = 0; tab < 2; tab++) {
            int rows = open(tab).size();
            RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
            assertEquals(rows, Lists.shown(list));
            pull.autoRefresh();
            // Right after autoRefresh, before the answer, no rows are shown; after the answer the
            // same count as before returns.
            assertEquals(0, Lists.shown(list));
            Wait.until(() -> !pull.isRefreshing());
            assertEquals(rows, Lists.shown(list));
        }
    }

    @Test
    public void changzhouListsItsOwnCitysRides() {
        List<SzBillDetail> rows = open(1);
        assertEquals(2, rows.size());
        assertEquals("常州火车站", rowText(0, R.id.tv_start_station));
        assertEquals("-3.00元", rowText(1, R.id.tv_price));
    }
}
