/*
 * Checks three invoice screens, each built by open with a Serializable placed in
 * IntentExtras.EXTRA_DATA. They are the order list of one invoice
 * (ElectronicInvoiceTravelActivity), the image preview (PreViewActivity) and the apply status
 * page. setUp starts the StubServer and keeps it in stub so image URLs can be built on its base,
 * then sets user 13800000001; tearDown clears the user. open stores the newest activity in the
 * activity field, so click, text and row always act on the latest screen.
 */
package com.app.shanghai.metro.ui.mine.wallet.electronicinvoice;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.shanghai.metro.IntentExtras;
import com.app.shanghai.metro.R;
import com.app.shanghai.metro.Wait;
import com.app.shanghai.metro.output.TInvoiceInfoModel;
import com.app.shanghai.metro.stub.StubServer;
import com.app.shanghai.metro.ui.mine.wallet.electronicinvoice.preview.PreViewActivity;
import com.app.shanghai.metro.ui.mine.wallet.electronicinvoice.status.ApplyElectronicInvoiceStatusActivity;
import com.app.shanghai.metro.ui.mine.wallet.electronicinvoice.travel.ElectronicInvoiceTravelActivity;
import com.app.shanghai.metro.utils.AppUserInfoUitl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.Serializable;

import uk.co.senab.photoview.PhotoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The invoice's orders, its preview and the apply status page. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceScreensTest {
    private StubServer stub;
    private Activity activity;

    @Before
    public void setUp() {
        stub = StubServer.start();
        AppUserInfoUitl.getInstance().userId = "13800000001";
    }

    @After
    public void tearDown() {
        AppUserInfoUitl.getInstance().userId = null;
    }

    /**
     * Fills only the fields the screens branch on. orderType is dayTic or travel, and applyStatus
     * 0 shows as issued while 1 shows as being issued.
     */
    private static TInvoiceInfoModel invoice(String id, String orderType, String applyStatus) {
        TInvoiceInfoModel invoice = new TInvoiceInfoModel();
        invoice.id = id;
        invoice.orderType = orderType;
        invoice.applyStatus = applyStatus;
        return invoice;
    }

    /**
     * Generic so callers get the concrete activity type back. A second call in one test replaces
     * the activity the helpers act on.
     */
    private <A extends Activity> A open(Class<A> type, Serializable data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra(IntentExtras.EXTRA_DATA, data);
        A a = Robolectric.buildActivity(type, intent).setup().get();
        activity = a;
        return a;
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Binds a fresh holder of view type 0 at the position and collects four texts in a fixed
     * order: title, order, price and type. Tests join them with a vertical bar to compare whole
     * rows.
     */
    private String[] row(int position) {
        RecyclerView list = activity.findViewById(R.id.recy_travel);
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        String[] texts = new String[4];
        int[] ids = {R.id.tv_title, R.id.tv_order, R.id.tv_price, R.id.tv_type};
        for (int i = 0; i < 4; i++) {
            texts[i] = ((TextView) holder.itemView.findViewById(ids[i])).getText().toString();
        }
        return texts;
    }

    private void waitForOrders() {
        // The order count fills only when the orders have come back, so waiting on it means the
        // rows are bound and ready to read.
        Wait.until(() -> text(R.id.tv_count).length() > 0);
    }

    @Test
    public void anIssuedDayTicketInvoiceListsItsTicketsAndOpensTheCheck() {
        TInvoiceInfoModel invoice = invoice("INV-D1", "dayTic", "0");
        open(ElectronicInvoiceTravelActivity.class, invoice);
        waitForOrders();
        assertEquals("已开票", text(R.id.tv_status));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_check).getVisibility());
        assertEquals("包含日票", text(R.id.tv_desc));
        assertEquals("共2笔订单", text(R.id.tv_count));
        // For day tickets the second column carries the order number; for rides it carries the
        // trip time.
        assertEquals("一日票|订单号：R1001|18.00|地铁出行", String.join("|", row(0)));
        assertEquals("三日票|订单号：R1002|45.00|地铁出行", String.join("|", row(1)));

        // The check layout opens the preview with the same invoice, checked here by its id.
        click(R.id.lay_check_ele);
        Intent check = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreViewActivity.class.getName(), check.getComponent().getClassName());
        assertEquals("INV-D1", ((TInvoiceInfoModel) check.getSerializableExtra(IntentExtras.EXTRA_DATA)).id);
    }

    @Test
    public void aRideInvoiceBeingIssuedListsItsRidesWithoutTheCheck() {
        open(ElectronicInvoiceTravelActivity.class, invoice("INV-R1", "travel", "1"));
        waitForOrders();
        assertEquals("开票中", text(R.id.tv_status));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_check).getVisibility());
        // Status 1 hides the check label and also disables its layout, so there is no way into the
        // preview.
        assertFalse(activity.findViewById(R.id.lay_check_ele).isEnabled());
        assertEquals("发票行程", text(R.id.tv_desc));
        assertEquals("人民广场-徐家汇|2024-05-01 09:12|4.00|地铁出行", String.join("|", row(0)));
        // The type column tells a metro ride from a maglev ride; this row costs 50.00.
        assertEquals("龙阳路-浦东机场|2024-05-02 10:05|50.00|磁浮", String.join("|", row(1)));
    }

    @Test
    public void thePreviewShowsTheInvoiceImageAndSavesIt() {
        TInvoiceInfoModel invoice = invoice("INV-D1", "dayTic", "0");
        // The preview image URL is built on the running server's base, so the screen loads it over
        // that server.
        invoice.previewImageUrl = stub.base + "/invoice/preview/INV-D1.png";
        open(PreViewActivity.class, invoice);
        PhotoView photo = activity.findViewById(R.id.photView);
        // The image loads after the screen opens, so the test waits for the PhotoView to get a
        // drawable before saving.
        Wait.until(() -> photo.getDrawable() != null);

        // With external storage mounted, one save writes exactly one non-empty file into the
        // public Pictures folder, named with the 发票_ prefix.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(R.id.llSave);
        assertEquals("发票已保存到相册", ShadowToast.getTextOfLatestToast());
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().startsWith("发票_") && saved[0].length() > 0);

        // With storage unmounted the same save fails and the toast reports it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        click(R.id.llSave);
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void applyStatusLeadsOnToTheResultOrToApplyingAgain() {
        // Null data means the apply was submitted: the action opens the result screen with int
        // extra 1. A reason string instead marks a failure: the page shows the reason and the
        // action leads to applying again.
        open(ApplyElectronicInvoiceStatusActivity.class, null);
        assertEquals("开票申请已提交", text(R.id.tvStatus));
        assertEquals("查看结果", text(R.id.tvDoAction));
        click(R.id.tvDoAction);
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.app.shanghai.metro.ui.mine.wallet.electronicinvoice.result.InvoiceResultActivity", result.getComponent().getClassName());
        assertEquals(1, result.getIntExtra(IntentExtras.EXTRA_DATA, 0));

        open(ApplyElectronicInvoiceStatusActivity.class, "发票抬头有误");
        assertEquals("开票失败", text(R.id.tvStatus));
        assertEquals("发票抬头有误", text(R.id.tvReason));
        assertEquals("重新申请", text(R.id.tvDoAction));
        click(R.id.tvDoAction);
        assertEquals("com.app.shanghai.metro.ui.mine.wallet.electronicinvoice.apply.ApplyElectronicInvoiceActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
