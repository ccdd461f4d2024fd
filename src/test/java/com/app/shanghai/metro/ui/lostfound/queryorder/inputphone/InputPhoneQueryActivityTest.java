/*
 * Drives the phone-number query screen under Robolectric. With the phone field left empty, a tap
 * on the get-code button must raise a toast asking for a phone number. A tap on submit must then
 * start the loss query list screen and finish this one.
 */
package com.app.shanghai.metro.ui.lostfound.queryorder.inputphone;

import android.os.Looper;

import com.app.shanghai.metro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InputPhoneQueryActivityTest {

    @Test
    public void anEmptyPhoneIsRefusedAndSubmitOpensTheQueryList() {
        InputPhoneQueryActivity activity = Robolectric.buildActivity(InputPhoneQueryActivity.class).setup().get();
        activity.findViewById(R.id.mTvGetCode).performClick();
        // Idling the main looper runs any work the click posted, so the toast exists before the
        // latest toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.mTvSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.app.shanghai.metro.ui.lostfound.queryorder.showlist.LossQueryListActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
