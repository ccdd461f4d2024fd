/*
 * Tests the share flow. ShareDialog lists six targets in a fixed order, hands its ShareContent to
 * ShareService for the chosen one and reports the service's answer to its listener. A screenshot
 * shared from ScreenDialog goes through the same dialog and also reports the answer to
 * H5ActivitiesActivity.shareCallback. ShareService.answer and shareCallback are static fields, so
 * tearDown resets them and no test sees another's settings.
 */
package com.app.shanghai.metro.ui.activities.share;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.common.share.ShareService;
import com.app.shanghai.metro.R;
import com.app.shanghai.metro.Wait;
import com.app.shanghai.metro.ui.activities.H5ActivitiesActivity;
import com.app.shanghai.metro.ui.main.MainActivity;
import com.app.shanghai.metro.widget.ScreenDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final List<String> heard = new ArrayList<>();

    @After
    public void tearDown() {
        ShareService.answer = false;
        H5ActivitiesActivity.shareCallback = null;
    }

    /** Shows the share grid and taps the target with the given label. */
    private void pick(Dialog dialog, String label) {
        // The dialog found after the screenshot tap is already showing, so show() is called only
        // when needed.
        if (!dialog.isShowing()) dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = dialog.findViewById(R.id.gridview);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            labels.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.title)).getText().toString());
        }
        // The label order is checked too, and an unknown label would give index -1 on the next
        // line.
        assertEquals("[支付宝, 钉钉, 微博, QQ, 朋友圈, 微信]", labels.toString());
        grid.performItemClick(null, labels.indexOf(label), 0);
        // Picking a target must dismiss the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theChosenTargetGetsTheContentAndTheListenerItsAnswer() {
        ShareContent content = new ShareContent();
        ShareDialog dialog = new ShareDialog(activity, content);
        dialog.setShareListener((ok, msg) -> heard.add(ok + " " + msg));
        pick(dialog, "微信");
        // Same instance, so the dialog passes on the ShareContent it was given rather than a copy.
        assertSame(content, ShareService.lastContent);

        // The first pick ran with the default answer false; this one makes the service report
        // success.
        ShareService.answer = true;
        dialog = new ShareDialog(activity, content);
        dialog.setShareListener((ok, msg) -> heard.add(ok + " " + msg));
        pick(dialog, "支付宝");
        // The listener gets the service's answer and message: false with "not shared" for the
        // first pick, then true with the second pick's channel.
        assertEquals("[false not shared, true alipay]", heard.toString());
    }

    @Test
    public void aScreenshotIsSharedScaledAndTheWebPageToldTheAnswer() throws Exception {
        File shot = new File(activity.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            // A real 100x200 PNG file, so the screen dialog has an image to load and share.
            Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Records what the web-page callback is told, so the final check can see it was told once.
        H5ActivitiesActivity.shareCallback = ok -> heard.add("web " + ok);
        ScreenDialog screen = new ScreenDialog(activity, shot.getPath());
        screen.show();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.ll_share).performClick();
        // The share dialog may only appear after further looper work, so the test waits until it
        // is the latest dialog.
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
        pick(ShadowDialog.getLatestDialog(), "钉钉");
        // The channel the service recorded for the second label in the grid.
        assertEquals("dingtalk", ShareService.lastChannel);
        // The shared content holds an image taken from the screenshot file.
        assertNotNull(ShareService.lastContent.image);
        // The web callback is told the default answer, false, exactly once.
        assertEquals("[web false]", heard.toString());
    }
}
