/*
 * Tests the lost-and-found category screen against the stub server. Paging loads 10 and then 2
 * more categories and stops at the page count, a refresh goes back to the first page, and a failed
 * load-more neither advances nor loses the page. The header actions send a signed-out user to
 * LoginActivity, except the hotline, which asks before placing a call. tearDown clears the
 * singleton user id that the sign-in part sets.
 */
package com.app.shanghai.metro.ui.lostfound.main;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.shanghai.library.refresh.PullToRefreshLayout;
import com.app.shanghai.metro.Lists;
import com.app.shanghai.metro.R;
import com.app.shanghai.metro.Wait;
import com.app.shanghai.metro.output.LostFindMainItem;
import com.app.shanghai.metro.stub.StubServer;
import com.app.shanghai.metro.utils.AppUserInfoUitl;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LostFindMainActivityTest {
    private LostFindMainActivity activity;
    private PullToRefreshLayout refresh;

    @Before
    public void setUp() {
        StubServer.start();
        activity = Robolectric.buildActivity(LostFindMainActivity.class).setup().get();
        refresh = activity.findViewById(R.id.mPullToRefresh);
        // The first load starts when the activity is created; waiting for its spinner to stop
        // makes every test begin with page one in the list.
        Wait.until(() -> !refresh.isRefreshing());
    }

    @After
    public void tearDown() {
        AppUserInfoUitl.getInstance().userId = null;
    }

    @SuppressWarnings("unchecked")
    private List<LostFindMainItem> data() {
        // Reads the adapter's backing list, so the checks see exactly what has been loaded.
        return ((BaseQuickAdapter<LostFindMainItem, ?>) ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter()).getData();
    }

    @Test
    public void loadsTheCategoriesByPagesUpToThePageCount() {
        // The first page holds 10 categories, each with a name and a count string.
        assertEquals(10, data().size());
        assertEquals("证件", data().get(0).name);
        assertEquals("12", data().get(0).count);

        refresh.loadMore();
        Wait.until(() -> !refresh.isLoadingMore());
        // The second page adds the remaining 2, giving 12.
        assertEquals(12, data().size());
        assertEquals("其他", data().get(11).name);

        refresh.loadMore();
        Wait.until(() -> !refresh.isLoadingMore());
        // A load-more after the last page adds nothing, so the size stays at 12.
        assertEquals(12, data().size());

        refresh.autoRefresh();
        Wait.until(() -> !refresh.isRefreshing());
        // A refresh replaces the data with page one instead of appending to it, giving 10 again.
        assertEquals(10, data().size());
    }

    private void loadMoreFrom(String backend) {
        // Swaps the backend host for a single load-more and restores it in the finally block, even
        // when the wait fails.
        String host = System.getProperty("metro.host.backend");
        System.setProperty("metro.host.backend", backend);
        try {
            refresh.loadMore();
            Wait.until(() -> !refresh.isLoadingMore());
        } finally {
            System.setProperty("metro.host.backend", host);
        }
    }

    @Test
    public void aFailedLoadMoreStopsItsSpinnerAndTheNextOneAsksTheSamePage() {
        String host = System.getProperty("metro.host.backend");
        loadMoreFrom(host + "getUrl/");                 // answers an error code: not signed in
        loadMoreFrom(host + "missing/");                // no such address: the request fails
        // After both failures this load must ask for the second page again, so the list grows from
        // 10 to 12 with the same last item as in the paging test.
        refresh.loadMore();
        Wait.until(() -> !refresh.isLoadingMore());
        assertEquals(12, data().size());
        assertEquals("其他", data().get(11).name);
    }

    private Intent tap(int id) {
        // The header actions sit inside the first row's view, so that row is laid out and
        // searched.
        Lists.row(activity.findViewById(R.id.recyclerView), 0).findViewById(id).performClick();
        // Idles so that any activity or dialog started by the click exists before the check.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private Intent confirm(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's views come from the library module's R, not the app's.
        assertEquals(message, ((TextView) dialog.findViewById(com.app.shanghai.library.R.id.tvMsg)).getText().toString());
        dialog.findViewById(com.app.shanghai.library.R.id.tvSure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void headerActionsNeedASignInExceptTheHotline() {
        String login = "com.app.shanghai.metro.ui.login.LoginActivity";
        // Without a user id, both report actions lead to the sign-in screen.
        assertEquals(login, tap(R.id.mTvLossMy).getComponent().getClassName());
        assertEquals(login, tap(R.id.mTvMyLoss).getComponent().getClassName());

        // No activity starts at once, because the hotline first shows a confirm dialog; confirming
        // then starts the call intent.
        assertNull(tap(R.id.mTvCall));
        Intent call = confirm("失物招领热线：021-55550123");
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:021-55550123", call.getDataString());

        // Sets the singleton's user id to count as signed in. The report action then needs a
        // confirm that shows the loss notice first, while the query action opens directly.
        AppUserInfoUitl.getInstance().userId = "13800000001";
        assertNull(tap(R.id.mTvLossMy));
        assertEquals("com.app.shanghai.metro.ui.lostfound.loss.LossActivity",
                confirm(activity.getString(R.string.loss_notice)).getComponent().getClassName());
        assertEquals("com.app.shanghai.metro.ui.lostfound.queryorder.lossquery.LossQueryActivity",
                tap(R.id.mTvMyLoss).getComponent().getClassName());
    }
}
