/*
 * Checks that RunInfoActivity lists the three notices of the history served by StubServer, and
 * that tapping a row starts NoticeDetailActivity with that row's Notice as a serializable extra.
 * Row fields are read by view id through text and Lists.row, after the asynchronous load has
 * filled the adapter.
 */
package com.app.shanghai.metro.ui.running;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.shanghai.metro.Lists;
import com.app.shanghai.metro.R;
import com.app.shanghai.metro.Wait;
import com.app.shanghai.metro.output.Notice;
import com.app.shanghai.metro.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RunInfoActivityTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheNoticeHistoryAndOpensANotice() {
        // The server must be running before the activity is built, because the load starts during
        // setup.
        StubServer.start();
        RunInfoActivity activity = Robolectric.buildActivity(RunInfoActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.run_id_5);
        Wait.until(() -> list.getAdapter().getItemCount() == 3);

        View first = Lists.row(list, 0);
        assertEquals("2024-03-05 08:15:00", text(first, R.id.run_id_14));
        assertEquals("2号线信号故障，列车限速运行", text(first, R.id.run_id_12));
        // run_id_10 is visible on the first row and invisible on the last, so it tells the rows
        // apart by state.
        assertEquals(View.VISIBLE, first.findViewById(R.id.run_id_10).getVisibility());
        View last = Lists.row(list, 2);
        assertEquals("2024-02-28 17:30:00", text(last, R.id.run_id_14));
        assertEquals(View.INVISIBLE, last.findViewById(R.id.run_id_10).getVisibility());
        assertEquals("2024-03-01 00:00:00", text(Lists.row(list, 1), R.id.run_id_14));

        last.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.app.shanghai.metro.ui.running.NoticeDetailActivity", detail.getComponent().getClassName());
        // The passed Notice is identified as the clicked last row's by its remark text.
        assertEquals("16号线大客流，已恢复", ((Notice) detail.getSerializableExtra("notice")).remark);
    }
}
