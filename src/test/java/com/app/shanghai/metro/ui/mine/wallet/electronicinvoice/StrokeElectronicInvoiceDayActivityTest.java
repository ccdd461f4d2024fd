/*
 * Checks the day-ticket invoice picker StrokeElectronicInvoiceDayActivity. It pages the user's
 * day-ticket orders into a BaseQuickAdapter on recyEle and lets single rows or the all box be
 * selected. The selected count and amount show in tvCount and tvAmount. The selection goes through
 * a confirm dialog to the apply screen, which is started for a result. open starts the StubServer,
 * sets the user and waits for the first page, and data reads the adapter's list live. After
 * RESULT_OK the screen clears the selection and reloads from the first page.
 */
package com.app.shanghai.metro.ui.mine.wallet.electronicinvoice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.app.shanghai.library.refresh.PullToRefreshLayout;
import com.app.shanghai.metro.IntentExtras;
import com.app.shanghai.metro.R;
import com.app.shanghai.metro.Wait;
import com.app.shanghai.metro.output.AppOrderModel;
import com.app.shanghai.metro.stub.StubServer;
import com.app.shanghai.metro.ui.mine.wallet.electronicinvoice.storeday.StrokeElectronicInvoiceDayActivity;
import com.app.shanghai.metro.utils.AppUserInfoUitl;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StrokeElectronicInvoiceDayActivityTest {
    private StrokeElectronicInvoiceDayActivity activity;
    private RecyclerView list;

    @After
    public void tearDown() {
        AppUserInfoUitl.getInstance().userId = null;
    }

    private List<AppOrderModel> open(String userId) {
        StubServer.start();
        AppUserInfoUitl.getInstance().userId = userId;
        activity = Robolectric.buildActivity(StrokeElectronicInvoiceDayActivity.class).setup().get();
        list = activity.findViewById(R.id.recyEle);
        Wait.until(() -> list.getAdapter().getItemCount() > 0);
        return data();
    }

    @SuppressWarnings("unchecked")
    private List<AppOrderModel> data() {
        return ((BaseQuickAdapter<AppOrderModel, ?>) list.getAdapter()).getData();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A RecyclerView that was never measured and laid out has no attached holders, so
     * findViewHolderForAdapterPosition would return null. A fixed 1000 by 4000 layout makes the
     * tapped row a real view.
     */
    private void tapRow(int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pagesSelectsAndSubmitsForAResultThenReloads() {
        // The first page holds 20 orders, and submitting with nothing selected is refused with a
        // toast.
        assertEquals(20, open("13800000001").size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.flCommit).getVisibility());
        click(R.id.tvSubmit);
        assertEquals("请选择要开票的日票", ShadowToast.getTextOfLatestToast());

        PullToRefreshLayout pull = activity.findViewById(R.id.mPullToRefresh);
        // The second page brings 3 more, for a total of 23. Being shorter than 20 ends paging, so
        // the next loadMore never starts loading.
        pull.loadMore();
        Wait.until(() -> data().size() == 23);
        pull.loadMore();
        assertFalse("a short page ends paging", pull.isLoadingMore());

        // Selecting all gives 23 tickets worth 603.00. Tapping row 2 drops it: 22 tickets and
        // 558.00, so that row costs 45.00, and the all box unchecks.
        click(R.id.llAll);
        assertEquals("23", text(R.id.tvCount));
        assertEquals("603.00", text(R.id.tvAmount));
        assertTrue(((CheckBox) activity.findViewById(R.id.cbAll)).isChecked());
        tapRow(2);
        assertEquals("22", text(R.id.tvCount));
        assertEquals("558.00", text(R.id.tvAmount));
        assertFalse(((CheckBox) activity.findViewById(R.id.cbAll)).isChecked());

        // The confirm dialog repeats the count and amount. Tapping tvSure starts the apply screen
        // with the amount as a string extra and the 22 selected orders as orderList.
        click(R.id.tvSubmit);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("已选22张日票，共558.00元，确定开票？",
                ((TextView) dialog.findViewById(com.app.shanghai.library.R.id.tvMsg)).getText().toString());
        dialog.findViewById(com.app.shanghai.library.R.id.tvSure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent apply = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.app.shanghai.metro.ui.mine.wallet.electronicinvoice.apply.ApplyElectronicInvoiceActivity",
                apply.getComponent().getClassName());
        assertEquals("558.00", apply.getStringExtra("amount"));
        assertEquals(22, ((List<?>) apply.getSerializableExtra("orderList")).size());

        // Feeding RESULT_OK back resets the count to 0 at once. It also reloads the first page of
        // 20, with no row left selected.
        shadowOf(activity).receiveResult(apply, Activity.RESULT_OK, null);
        assertEquals("0", text(R.id.tvCount));
        Wait.until(() -> data().size() == 20);
        assertFalse(data().get(0).isSelected);
    }

    @Test
    public void noDayTicketsShowsTheEmptyState() {
        // open cannot serve here because it waits for a row count above zero; this user has no day
        // tickets, so the test waits for the adapter's empty view instead.
        StubServer.start();
        AppUserInfoUitl.getInstance().userId = "13800000002";
        activity = Robolectric.buildActivity(StrokeElectronicInvoiceDayActivity.class).setup().get();
        list = activity.findViewById(R.id.recyEle);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        Wait.until(() -> adapter.getEmptyView() != null);
        assertEquals("暂无可开日票账单", ((TextView) adapter.getEmptyView().findViewById(R.id.tvStatus)).getText().toString());
        // With nothing to invoice, the commit bar is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.flCommit).getVisibility());
    }
}
