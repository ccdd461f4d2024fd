package com.app.shanghai.metro.ui.runtimelist;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.shanghai.metro.Lists;
import com.app.shanghai.metro.R;
import com.app.shanghai.metro.Wait;
import com.app.shanghai.metro.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LineListRunActivityTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsEachLineFromTheBackendAndOpensTheDetailsOfABrokenLine() {
        StubServer.start();
        LineListRunActivity activity = Robolectric.buildActivity(LineListRunActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.run_id_7);
        // Waiting for exactly four rows ensures the backend list, not an empty adapter, is being
        // read.
        Wait.until(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("运营资讯", ((TextView) activity.findViewById(R.id.base_title)).getText().toString());

        View line1 = Lists.row(list, 0);
        assertEquals("1号线", text(line1, R.id.run_id_8));
        assertEquals("莘庄", text(line1, R.id.tvStart));
        assertEquals("富锦路", text(line1, R.id.run_id_9));
        assertEquals(R.drawable.line_num_1, shadowOf(((ImageView) line1.findViewById(R.id.run_id_13)).getDrawable()).getCreatedFromResId());
        // With run_id_11 invisible, clicking this row below must start nothing.
        assertEquals(View.INVISIBLE, line1.findViewById(R.id.run_id_11).getVisibility());

        View loop = Lists.row(list, 2);
        // A loop line puts its label in tvStart and hides the end station view run_id_9.
        assertEquals("环线", text(loop, R.id.tvStart));
        assertEquals(View.INVISIBLE, loop.findViewById(R.id.run_id_9).getVisibility());

        line1.performClick();
        // getNextStartedActivity gives null here because the click started no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        View line2 = Lists.row(list, 1);
        assertEquals(View.VISIBLE, line2.findViewById(R.id.run_id_11).getVisibility());
        line2.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.app.shanghai.metro.ui.rundetails.RunningDetailsActivity", details.getComponent().getClassName());
        // The line number reaches the details screen in two-digit form through lineNo, the extra
        // RunningDetailsActivity reads.
        assertEquals("02", details.getStringExtra("lineNo"));
    }
}
