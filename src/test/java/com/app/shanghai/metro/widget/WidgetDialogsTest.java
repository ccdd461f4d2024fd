/*
 * Robolectric tests for the app's dialogs in the widget package, each shown over a MainActivity
 * that is built fresh before every test. shown() idles the main looper after show() so the
 * dialog's window is attached before anything is tapped. click() idles after each tap so
 * dismissals and posted callbacks have run. Callbacks append to the heard list, and each test
 * asserts the order of what was appended as one string. tearDown clears the user id and the
 * family-page flag that some tests set on the AppUserInfoUitl singleton.
 */
package com.app.shanghai.metro.widget;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.shanghai.metro.R;
import com.app.shanghai.metro.Wait;
import com.app.shanghai.metro.bean.PushMsgBean;
import com.app.shanghai.metro.stub.StubServer;
import com.app.shanghai.metro.ui.main.MainActivity;
import com.app.shanghai.metro.utils.AppUserInfoUitl;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetDialogsTest {
    private MainActivity activity;
    /**
     * JUnit makes a new test instance for each test method, so this list starts empty in every
     * test.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        AppUserInfoUitl.getInstance().userId = null;
        AppUserInfoUitl.getInstance().isCurrentFamilyPage = false;
    }

    /** Shows the dialog and lets its window attach, as it has by the time a user can tap it. */
    private static <T extends Dialog> T shown(T dialog) {
        // showDialog() may already have shown the dialog, so show() is only called when it is not
        // showing.
        if (!dialog.isShowing()) dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void messageDialogsShowTheirTextsAndReportEachButton() {
        MessageTrainDialog train = shown(new MessageTrainDialog(activity, "列车", "<b>晚点</b>", true, new MessageTrainDialog.OnSelectListener() {
            public void OnSureClick() { heard.add("sure"); }
            public void OnCancelClick() { heard.add("cancel"); }
        }).showDialog());
        assertEquals("列车", text(train, 604963179));
        assertEquals("晚点", text(train, 604963770));
        // This button reports cancel and closes the dialog, which is why "cancel" comes first in
        // heard.
        click(train, 604963535);
        assertFalse(train.isShowing());

        MessageVerDialog ver = shown(new MessageVerDialog(activity, "核验", "请选择", code -> heard.add("code" + code),
                () -> heard.add("ver-cancel")).showDialog());
        assertEquals("核验", text(ver, R.id.tv_title));
        // The sure and other buttons report codes 1 and 2 and leave the dialog open. Only cancel
        // closes it.
        click(ver, R.id.dialog_verify_sure);
        click(ver, R.id.dialog_verify_other);
        assertTrue(ver.isShowing());
        click(ver, R.id.dialog_verify_cancel);
        assertFalse(ver.isShowing());

        MessageForProviceDialog provice = shown(new MessageForProviceDialog(activity, "开通", "确认开通？", true, () -> heard.add("provice-sure"))
                .setOnCancelListener(() -> heard.add("provice-cancel")).showDialog());
        assertEquals("确认开通？", text(provice, R.id.tvMsg));
        click(provice, R.id.tvSure);
        assertFalse(provice.isShowing());
        assertEquals("[cancel, code1, code2, ver-cancel, provice-sure]", heard.toString());
    }

    @Test
    public void privacyDialogLinksThePolicyAndReportsConsentOrEndsTheApp() {
        boolean[] agreed = new boolean[2];
        // agreed[0] is set on consent, agreed[1] on refusal.
        MessagePrivacyDialog dialog = shown(new MessagePrivacyDialog(activity, "", true, ok -> agreed[ok ? 0 : 1] = true).showDialog());
        Spanned msg = (Spanned) ((TextView) dialog.findViewById(R.id.tvMsg)).getText();
        ClickableSpan[] links = msg.getSpans(0, msg.length(), ClickableSpan.class);
        // Three spans, all over the same policy title.
        assertEquals(3, links.length);
        for (ClickableSpan link : links) {
            assertEquals("《Metro大都会隐私政策》", msg.subSequence(msg.getSpanStart(link), msg.getSpanEnd(link)).toString());
        }
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://privacy.example/policy"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Registers a browser that resolves the VIEW intent, so the policy link has somewhere to
        // go.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(view, browser);
        links[1].onClick(dialog.findViewById(R.id.tvMsg));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The link starts a chooser whose EXTRA_INTENT views the policy URI.
        assertEquals(view.getData(), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData());

        click(dialog, R.id.tvSure);
        assertTrue(agreed[0]);
        // The first refusal relabels cancel to 仍不同意. Agreeing after that returns to the policy
        // title. Two more refusals end the app: the activity finishes, the dialog closes and the
        // process is killed.
        click(dialog, R.id.tvCancel);
        assertEquals("仍不同意", text(dialog, R.id.tvCancel));
        click(dialog, R.id.tvSure);
        assertEquals("隐私政策声明", text(dialog, R.id.tvTitle));
        click(dialog, R.id.tvCancel);
        click(dialog, R.id.tvCancel);
        assertTrue(agreed[1]);
        assertTrue(activity.isFinishing());
        assertFalse(dialog.isShowing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void noticesShowTheirTextsAndClose() {
        NoticeDialog notice = new NoticeDialog(activity, "公告", "今日运营调整");
        shown(notice);
        assertEquals("今日运营调整", text(notice, R.id.msg_value));
        click(notice, R.id.id_notice_close);
        assertFalse(notice.isShowing());

        // This dialog is shown by the utility, so the test reaches it as the latest dialog.
        NoticeMessageUtil.getInstance().showRideArreras(activity, "欠费", "请补缴 2 元", () -> heard.add("sure"));
        Dialog arrears = shown(org.robolectric.shadows.ShadowDialog.getLatestDialog());
        assertEquals("欠费", text(arrears, R.id.id_notice_title));
        assertEquals("请补缴 2 元", text(arrears, R.id.id_notice_tips));
        click(arrears, R.id.id_notice_sure);
        assertFalse(arrears.isShowing());
        assertEquals("[sure]", heard.toString());
    }

    @Test
    public void popBannerShowsItsPlaceholderAndHandsOnATap() {
        // With no image and an empty link, the banner still shows a placeholder drawable. The
        // second idle lets that image be set.
        PopBannerDialog banner = new PopBannerDialog(activity, null, "", () -> heard.add("image"));
        shown(banner);
        shadowOf(Looper.getMainLooper()).idle();
        ImageView image = banner.findViewById(R.id.id_pop_img_banner);
        assertNotNull(image.getDrawable());
        click(banner, R.id.id_pop_img_banner);
        assertFalse(banner.isShowing());
        assertEquals("[image]", heard.toString());
    }

    @Test
    public void pushDialogOpensItsLinkUnlessItIsTheStartLink() {
        // Gson's fromJson reads leniently, so the unquoted names and single-quoted strings parse.
        PushMsgBean msg = new Gson().fromJson("{title:'到站提醒',content:'即将到站',url:'https://h5.transit.example/a'}", PushMsgBean.class);
        PushDialog push = new PushDialog(activity, msg);
        shown(push);
        assertEquals("即将到站", text(push, R.id.tv_content));
        click(push, R.id.tv_detail);
        assertEquals("https://h5.transit.example/a", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        assertFalse(push.isShowing());

        push = new PushDialog(activity, new Gson().fromJson("{title:'t',url:'metro://start'}", PushMsgBean.class));
        shown(push);
        click(push, R.id.tv_detail);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With no url, only the content shows and the detail action is hidden.
        push = new PushDialog(activity, new Gson().fromJson("{title:'到站提醒',content:'即将到站'}", PushMsgBean.class));
        shown(push);
        assertEquals(View.VISIBLE, push.findViewById(R.id.tv_content).getVisibility());
        assertEquals(View.GONE, push.findViewById(R.id.tv_detail).getVisibility());
    }

    @Test
    public void reminderPickerCapsMinutesAtTheLatestHourAndHandsOnMinutesOfTheDay() {
        // The first confirm reports 8:45 as minutes of the day: 8×60+45 = 525.
        ReminderTimePickerDialog picker = new ReminderTimePickerDialog(activity, 20, 30, 8, 45, "末班车 20:30", heard::add);
        shown(picker);
        assertEquals("末班车 20:30", text(picker, R.id.tv_content_time));
        click(picker, R.id.btn_confirm);
        // Confirm closed the picker, so it is shown again before the hour wheel is moved to 20.
        shown(picker);
        ((com.app.shanghai.library.widget.wheel.MyWheelView) picker.findViewById(R.id.wheel_hour)).setCurrentItem(20);
        click(picker, R.id.btn_confirm);
        // Hour 20 reports 1230 = 20×60+30. Minute 45 is capped at 30 in the last hour, 20:30.
        assertEquals("[525, 1230]", heard.toString());
        assertFalse(picker.isShowing());

        picker = new ReminderTimePickerDialog(activity, 20, 30, 20, 45, "末班车 20:30", heard::add);
        shown(picker);
        click(picker, R.id.btn_confirm);
        // A picker that starts at 20:45 also reports 1230, because the cap applies from the start.
        assertEquals("[525, 1230, 1230]", heard.toString());
    }

    @Test
    public void rideMenuHandsOnTheItemAndHidesDeskAndRefreshAsAsked() {
        // The listener records the resource entry name of the view that was tapped.
        RideMenuDialog menu = new RideMenuDialog(activity, v -> heard.add(activity.getResources().getResourceEntryName(v.getId())));
        menu.setDeskGone(true);
        shown(menu.showDialog());
        assertEquals(View.GONE, menu.findViewById(R.id.tv_desk).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.view_line).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.line).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.v_bom).getVisibility());
        click(menu, R.id.tv_use_help);
        assertFalse(menu.isShowing());

        // The family page hides v_bom and shows the desk item even without setDeskGone.
        AppUserInfoUitl.getInstance().isCurrentFamilyPage = true;
        menu = new RideMenuDialog(activity, v -> { });
        shown(menu.showDialog());
        assertEquals(View.GONE, menu.findViewById(R.id.v_bom).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.tv_desk).getVisibility());
        assertEquals("[tv_use_help]", heard.toString());
    }

    @Test
    public void screenDialogOpensCustomerServiceOnlyWhenSignedIn() {
        // Starts the stub server, which serves the customer-service page.
        StubServer.start();
        ScreenDialog screen = new ScreenDialog(activity, "");
        shown(screen);
        click(screen, R.id.ll_service);
        // Signed out, the tap only shows a toast and the dialog stays open.
        assertEquals("请您登录后使用该功能", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isShowing());

        AppUserInfoUitl.getInstance().userId = "13800000001";
        click(screen, R.id.ll_service);
        Intent[] web = new Intent[1];
        // An array, so the lambda can store the intent it finds.
        Wait.until(() -> (web[0] = shadowOf(activity).getNextStartedActivity()) != null);
        // The customer-service URL is the stub server's base plus /kefu and the user id.
        assertEquals(StubServer.start().base + "/kefu?user=13800000001", web[0].getStringExtra("url"));
        assertFalse(screen.isShowing());
    }
}
