package com.app.shanghai.metro.ui.rundetails;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.shanghai.metro.Lists;
import com.app.shanghai.metro.R;
import com.app.shanghai.metro.Wait;
import com.app.shanghai.metro.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RunningDetailsActivityTest {

    @Before
    public void setUp() {
        StubServer.start();
    }

    /**
     * Passes only the lineNo extra; the list fills asynchronously after setup, so callers wait on
     * it.
     */
    private RunningDetailsActivity open(String lineNo) {
        Intent intent = new Intent().putExtra("lineNo", lineNo);
        return Robolectric.buildActivity(RunningDetailsActivity.class, intent).setup().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheNoticesOfTheLineWithTheirStates() {
        RunningDetailsActivity activity = open("02");
        RecyclerView list = activity.findViewById(R.id.run_id_5);
        Wait.until(() -> list.getAdapter().getItemCount() == 2);
        // With notices present the empty view run_id_2 must stay gone.
        assertEquals(View.GONE, activity.findViewById(R.id.run_id_2).getVisibility());

        View inEffect = Lists.row(list, 0);
        assertEquals("2024-03-05 08:15:00", text(inEffect, R.id.run_id_14));
        assertEquals("2号线信号故障，列车限速运行", text(inEffect, R.id.run_id_16));
        // A notice still in effect and a finished one are told apart by the background drawable of
        // run_id_15.
        assertEquals(R.drawable.run_drawable_1, shadowOf(inEffect.findViewById(R.id.run_id_15).getBackground()).getCreatedFromResId());
        View done = Lists.row(list, 1);
        // The finished notice's time text shows only the day, without a time of day.
        assertEquals("2024-03-01", text(done, R.id.run_id_14));
        assertEquals(R.drawable.run_drawable_2, shadowOf(done.findViewById(R.id.run_id_15).getBackground()).getCreatedFromResId());

        activity.findViewById(R.id.run_id_6).performClick();
        // Idling the main looper runs the work the back click posted before isFinishing is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLineWithoutNoticesShowsTheEmptyState() {
        RunningDetailsActivity activity = open("01");
        Wait.until(() -> activity.findViewById(R.id.run_id_2).getVisibility() == View.VISIBLE);
        // The wait is on the empty view because its visibility is what shows the load has ended;
        // only then is the zero count meaningful.
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.run_id_5)).getAdapter().getItemCount());
    }
}
