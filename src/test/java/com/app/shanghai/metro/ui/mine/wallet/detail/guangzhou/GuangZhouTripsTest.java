/*
 * Checks the Guangzhou trip list, which is child 2 of CityBillActivity's bill_tabs, and the
 * make-up trip screen GuangZhouDanBianActivity. Trips are created with GzStub.gate calls,
 * GzStub.down makes calls fail, and tearDown resets that flag and the shared userId. Each test
 * stores the current pull layout in pull for refresh and the waits. They check row texts, paging,
 * the toast on failure, rows hiding while a refresh is pending, and an answer arriving after its
 * tab or screen is gone. answered runs the looper long enough for such a late answer to land.
 */
package com.app.shanghai.metro.ui.mine.wallet.detail.guangzhou;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.app.shanghai.library.refresh.PullToRefreshLayout;
import com.app.shanghai.metro.IntentExtras;
import com.app.shanghai.metro.Lists;
import com.app.shanghai.metro.R;
import com.app.shanghai.metro.Wait;
import com.app.shanghai.metro.stub.GzStub;
import com.app.shanghai.metro.stub.StubServer;
import com.app.shanghai.metro.ui.mine.wallet.detail.CityBillFragmentTest;
import com.app.shanghai.metro.utils.AppUserInfoUitl;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrerex.gzmetrolite.module.station.NewStationChooseActivity;
import com.melrerex.gzmetrolite.module.station.StationCacheUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Guangzhou trip list (hosted by the test's bare screen: nothing in the app hosts it) and the
 * make-up trips, opened as the ride code's notice opens them.
 */
@RunWith(RobolectricTestRunner.class)
public class GuangZhouTripsTest {
    private PullToRefreshLayout pull;

    @After
    public void tearDown() {
        GzStub.down = false;
        AppUserInfoUitl.getInstance().userId = null;
    }

    private static String text(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void refresh() {
        pull.autoRefresh();
        Wait.until(() -> !pull.isRefreshing());
    }

    @Test
    public void billsComeByPagesAndAFailedInitStopsTheSpinner() {
        StubServer.start();
        AppUserInfoUitl.getInstance().userId = "gz-bills";
        com.app.shanghai.metro.ui.mine.wallet.detail.CityBillActivity host =
                Robolectric.buildActivity(com.app.shanghai.metro.ui.mine.wallet.detail.CityBillActivity.class).setup().get();
        ((android.view.ViewGroup) host.findViewById(R.id.bill_tabs)).getChildAt(2).performClick();
        GuangZhouBillFragment bills = (GuangZhouBillFragment) host.getSupportFragmentManager().findFragmentById(R.id.bill_content);
        pull = bills.getView().findViewById(R.id.mPullToRefresh);
        RecyclerView list = bills.getView().findViewById(R.id.mRecyclerView);
        Wait.until(() -> !pull.isRefreshing());
        // Before any gate calls the user has no trips, so the first load shows nothing.
        assertEquals(0, list.getAdapter().getItemCount());

        // Eleven entry-exit pairs give eleven trips. Only the first exits at 广州东站; the rest exit
        // at 体育西路. A page holds 10 rows, so the refresh shows 10 and leaves the eleventh for
        // load-more.
        for (int i = 0; i < 11; i++) {
            GzStub.gate("gz-bills", true, "西塱");
            GzStub.gate("gz-bills", false, i == 0 ? "广州东站" : "体育西路");
        }
        refresh();
        assertEquals(10, list.getAdapter().getItemCount());
        android.view.View row = Lists.row(list, 0);
        // The row text is checked by pattern because it carries the real date and time: start-end,
        // then MM-dd HH:mm, then the exit word. The actual text is the failure message.
        assertTrue(text(row, R.id.mTvStartEnd), text(row, R.id.mTvStartEnd).matches("西塱-体育西路 \\d\\d-\\d\\d \\d\\d:\\d\\d出站"));
        assertEquals("¥2.00", text(row, R.id.mTvMoney));
        GzStub.down = true;                             // a failed load-more leaves its page to the next
        pull.loadMore();
        Wait.until(() -> !pull.isLoadingMore());
        assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
        GzStub.down = false;
        // The count goes from 10 to 11 only because this retry asks again for the page the failed
        // call did not get.
        pull.loadMore();
        Wait.until(() -> !pull.isLoadingMore());
        assertEquals(11, list.getAdapter().getItemCount());
        // reduce((a, b) -> b) picks the last element. That element is the first trip created, the
        // one exiting at 广州东站, so the list runs newest first.
        assertEquals("广州东站", ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().stream()
                .map(b -> ((com.app.shanghai.metro.output.GuangZhouBillBean) b).end_station).reduce((a, b) -> b).get());
        assertTrue(Lists.shown(list) > 0);
        pull.autoRefresh();                             // the rows go until the answer comes
        assertEquals(0, Lists.shown(list));
        Wait.until(() -> !pull.isRefreshing());
        assertTrue(Lists.shown(list) > 0);

        pull.autoRefresh();                             // the answer comes after the tab has gone
        // commitNow removes the tab at once while its refresh is still pending. answered then
        // gives the late answer time to arrive, and the test passes as long as nothing throws.
        host.getSupportFragmentManager().beginTransaction().remove(bills).commitNow();
        answered();

        // A fresh fragment built with newInstance(0) is placed into base_content while GzStub.down
        // is set, so its setup fails with the init-failure toast. pull is pointed at the new
        // fragment's layout so the wait watches the right spinner.
        GuangZhouBillFragment second = GuangZhouBillFragment.newInstance(0);
        GzStub.down = true;
        host.getSupportFragmentManager().beginTransaction().replace(R.id.base_content, second).commitNow();
        pull = second.getView().findViewById(R.id.mPullToRefresh);
        Wait.until(() -> !pull.isRefreshing());
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("乘车码服务初始化失败"));
    }

    @Test
    public void danBianListsTheTripsToMakeUpAndMakesOneUp() {
        StubServer.start();
        AppUserInfoUitl.getInstance().userId = "gz-sup";
        // A bare activity launches the make-up screen through IntentExtras.openSupplementRecord.
        // The captured intent is then used to build GuangZhouDanBianActivity, so it opens with
        // exactly the extras that helper sets.
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        IntentExtras.openSupplementRecord(from);
        ActivityController<GuangZhouDanBianActivity> screen = Robolectric.buildActivity(GuangZhouDanBianActivity.class,
                shadowOf(from).getNextStartedActivity()).setup();
        GuangZhouDanBianActivity danBian = screen.get();
        pull = danBian.findViewById(R.id.mPullToRefresh);
        RecyclerView list = danBian.findViewById(R.id.recyclerViewMatching);
        Wait.until(() -> !pull.isRefreshing());
        assertEquals(0, list.getAdapter().getItemCount());

        // Two entries with no exit between them yield one row to make up, starting at 西塱.
        GzStub.gate("gz-sup", true, "西塱");
        GzStub.gate("gz-sup", true, "番禺广场");
        refresh();
        assertEquals(1, list.getAdapter().getItemCount());
        android.view.View row = Lists.row(list, 0);
        assertEquals("西塱", text(row, R.id.mTxStart));
        assertTrue(text(row, R.id.mTvRemainTime).matches("请于\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d前完成补票"));
        // A load-more after the single row adds nothing, so the count stays at 1.
        pull.loadMore();
        Wait.until(() -> !pull.isLoadingMore());
        assertEquals(1, list.getAdapter().getItemCount());

        // The top-up tap waits until StationCacheUtils holds line station JSON for this screen.
        // The tap must then start NewStationChooseActivity for a result.
        Wait.until(() -> !StationCacheUtils.getLineStationJson(danBian).isEmpty());
        row.findViewById(R.id.mTvTopUp).performClick();
        assertEquals(NewStationChooseActivity.class.getName(),
                shadowOf(danBian).getNextStartedActivityForResult().intent.getComponent().getClassName());

        pull.autoRefresh();                             // the row goes until the answer comes
        assertEquals(0, Lists.shown(list));
        Wait.until(() -> !pull.isRefreshing());
        assertEquals(1, Lists.shown(list));
        // With calls failing, a refresh ends with the network error toast, and the flag is cleared
        // again afterwards.
        GzStub.down = true;
        refresh();
        assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
        GzStub.down = false;

        pull.autoRefresh();                             // the answer comes after the screen has gone
        // The screen is paused, stopped and destroyed while its refresh is still pending, then
        // answered lets the late answer arrive.
        screen.pause().stop().destroy();
        answered();
    }

    /** Runs the main looper long enough for a pending answer of the stub server to arrive. */
    private static void answered() {
        // The end time is fixed once, so the condition becomes true only after two seconds of
        // waiting.
        long end = System.currentTimeMillis() + 2000;
        Wait.until(() -> System.currentTimeMillis() > end);
    }
}
