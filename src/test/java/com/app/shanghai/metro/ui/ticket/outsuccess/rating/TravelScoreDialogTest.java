/*
 * Checks TravelScoreDialog shown over MainActivity. Submitting without stars is refused with a
 * toast, and picking stars shows their label and only the tags of that score. At most five tags
 * stay selected. A submit builds a TravelScoreReq from the stars, the trimmed comment, the chosen
 * tags and the riding record stored for the user's mobile. The listener stores the request in a
 * one-element array so the lambda can write to it.
 */
package com.app.shanghai.metro.ui.ticket.outsuccess.rating;

import android.content.ContentValues;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.app.shanghai.metro.R;
import com.app.shanghai.metro.database.AppDatabaseHelper;
import com.app.shanghai.metro.input.TravelScoreReq;
import com.app.shanghai.metro.output.TravelScoreTag;
import com.app.shanghai.metro.ui.main.MainActivity;
import com.app.shanghai.metro.utils.AppUserInfoUitl;
import com.willy.ratingbar.BaseRatingBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TravelScoreDialogTest {

    @After
    public void tearDown() {
        // The mobile is a singleton field the dialog uses to find the ride, so it is cleared for
        // later tests.
        AppUserInfoUitl.getInstance().mobile = null;
    }

    /**
     * Builds a tag from its display text and the score it belongs to.
     */
    private static TravelScoreTag tag(String flag, int score) {
        TravelScoreTag t = new TravelScoreTag();
        t.flag = flag;
        t.score = score;
        return t;
    }

    /**
     * Runs work posted to the main looper, such as the dialog's and rating bar's callbacks, before
     * the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ratesTheLatestRideWithStarsAndAtMostFiveTags() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Set after MainActivity's setup and equal to the mobile column of the inserted ride, so
        // the dialog picks this ride.
        AppUserInfoUitl.getInstance().mobile = "13800000001";
        ContentValues ride = new ContentValues();
        ride.put("mobile", "13800000001");
        ride.put("inStationName", "人民广场 1号线");
        ride.put("outStationName", "徐家汇 9号线");
        ride.put("outNumber", "0123");
        // The ride is written straight into the ridingRecord table; its station names carry a line
        // suffix that the request later drops.
        AppDatabaseHelper.getInstance(activity).getWritableDatabase().insert("ridingRecord", null, ride);

        List<TravelScoreTag> tags = new ArrayList<>();
        tags.add(tag("拥挤", 1));
        // One score-1 tag and six score-4 tags, so choosing four stars must show exactly six.
        for (int i = 1; i <= 6; i++) tags.add(tag("好" + i, 4));
        TravelScoreReq[] sent = new TravelScoreReq[1];
        TravelScoreDialog dialog = new TravelScoreDialog(activity, tags);
        dialog.setListener(req -> sent[0] = req);
        dialog.show();
        idle();

        // Submitting before choosing stars only toasts and never calls the listener.
        dialog.findViewById(R.id.btn_submit_score).performClick();
        assertEquals("请为本次出行评分", ShadowToast.getTextOfLatestToast());
        assertNull(sent[0]);

        ((BaseRatingBar) dialog.findViewById(R.id.rb_rating)).getChildAt(3).performClick();
        // Child 3 is the fourth star, giving a score of 4 and the label checked next.
        idle();
        assertEquals("比较好", ((TextView) dialog.findViewById(R.id.tv_score_label)).getText().toString());
        RecyclerView list = dialog.findViewById(R.id.recycler_view);
        assertEquals(6, list.getAdapter().getItemCount());
        // Clicking all six selects the first five; the sixth click is refused, so its checkbox
        // stays unchecked.
        for (int i = 0; i < 6; i++) list.getChildAt(i).performClick();
        assertFalse(((android.widget.CheckBox) list.getChildAt(5)).isChecked());
        ((EditText) dialog.findViewById(R.id.et_score_text)).setText(" 准点 ");
        // In the request, the comment is trimmed, the stations lose their line part, lineNo comes
        // from the ride as 01, and score is 4.
        dialog.findViewById(R.id.btn_submit_score).performClick();

        TravelScoreReq req = sent[0];
        assertEquals("准点|人民广场|徐家汇|01|4", req.comment + "|" + req.inStation + "|" + req.outStation + "|" + req.lineNo + "|" + req.score);
        // scoreMessage holds the selected flags as a JSON array in the order they were picked.
        assertEquals("[\"好1\",\"好2\",\"好3\",\"好4\",\"好5\"]", req.scoreMessage);
        assertFalse(dialog.isShowing());
        // Only the earlier refusal toast was shown, so the successful submit must add none.
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
