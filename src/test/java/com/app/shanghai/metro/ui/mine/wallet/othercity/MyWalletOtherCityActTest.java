/*
 * Drives MyWalletOtherCityAct under Robolectric for several cities and checks three things: which
 * pay-channel card image it shows, how its loading view ends, and where its clicks lead. Every
 * test goes through open, which stores the chosen QrMarchant in the AppUserInfoUitl singleton
 * before building the activity, so the activity reads its city from that shared state rather than
 * from an intent. Channel answers arrive asynchronously, so assertions poll with Wait.until on the
 * card drawable or the loading view. setUp starts StubServer and clears BackendOpenStub and the
 * RPSDK service, and tearDown clears the user and city fields so no test inherits another's
 * session.
 */
package com.app.shanghai.metro.ui.mine.wallet.othercity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.shanghai.metro.R;
import com.app.shanghai.metro.Wait;
import com.app.shanghai.metro.output.QrMarchant;
import com.app.shanghai.metro.stub.BackendOpenStub;
import com.app.shanghai.metro.stub.GzStub;
import com.app.shanghai.metro.stub.StubServer;
import com.app.shanghai.metro.ui.ticket.thirdcity.CityCode;
import com.app.shanghai.metro.utils.AppUserInfoUitl;
import com.ruubypay.subwaycode.sdk.common.RPSDK;
import com.torderix.unicomsdk.jsbridge.view.BwtYXHybirdActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyWalletOtherCityActTest {
    /**
     * Serves as both user id and mobile, and is the key under which BackendOpenStub and GzStub
     * keep this user's signed channels.
     */
    private static final String USER = "13800000002";
    /**
     * Holds the most recently built activity; each open call replaces it, and card and waitCard
     * always read from it.
     */
    private MyWalletOtherCityAct activity;

    @Before
    public void setUp() {
        StubServer.start();
        BackendOpenStub.reset();
        // Clears the channels signed through the pay SDK, so the Beijing test starts with nothing
        // signed.
        RPSDK.getInstance().getService().reset();
        AppUserInfoUitl.getInstance().userId = USER;
        AppUserInfoUitl.getInstance().mobile = USER;
    }

    @After
    public void tearDown() {
        AppUserInfoUitl.getInstance().userId = null;
        AppUserInfoUitl.getInstance().mobile = null;
        AppUserInfoUitl.getInstance().currentCity = null;
    }

    /**
     * Wraps the merchant id in a QrMarchant with an empty second argument, publishes it as the
     * current city, then builds the activity through setup(); calling it again within a test gives
     * a fresh activity that sees any signing done since.
     */
    private MyWalletOtherCityAct open(String merchantId) {
        QrMarchant city = new QrMarchant(merchantId, "");
        AppUserInfoUitl.getInstance().currentCity = city;
        activity = Robolectric.buildActivity(MyWalletOtherCityAct.class).setup().get();
        return activity;
    }

    /**
     * Returns the resource id the card image was created from, or 0 when the image has no
     * drawable, so 0 means no channel card is shown.
     */
    private int card() {
        ImageView iv = activity.findViewById(R.id.iv_pay_bgc);
        return iv.getDrawable() == null ? 0 : shadowOf(iv.getDrawable()).getCreatedFromResId();
    }

    /**
     * Polls rather than asserts once, because the channel query answers only after setup() has
     * returned.
     */
    private void waitCard(int res) {
        Wait.until(() -> card() == res);
    }

    @Test
    public void wuxiShowsUnionPayAndTheFinanceRowsOpenTheirPages() {
        open(CityCode.CityCodeWx.getCityCode());
        waitCard(R.mipmap.icon_union_pay);
        Wait.until(() -> activity.findViewById(R.id.lay_debit_bankcard).getVisibility() == View.VISIBLE);
        assertEquals("还款", ((TextView) activity.findViewById(R.id.tv_balance)).getText().toString());
        assertEquals("银行卡", ((TextView) activity.findViewById(R.id.tv_bank_card)).getText().toString());
        // The debit card row must start a page whose url extra ends in the finance bankcard path;
        // getNextStartedActivity also removes that intent from the queue.
        activity.findViewById(R.id.lay_debit_bankcard).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertTrue(page.getStringExtra("url").endsWith("/finance/bankcard"));
    }

    @Test
    public void otherCitiesShowTheirMasterChannelAndChongqingItsFirstOnceSigned() {
        open("100006");                                 // two channels: the master one
        waitCard(R.mipmap.icon_union_pay);
        open("100005");                                 // one channel
        waitCard(R.mipmap.icon_wechat_pay);

        open(CityCode.CityCodeCq.getCityCode());        // nothing signed: no card
        // The empty card is checked only after loading ends, since card() is also 0 while the
        // query is still running.
        Wait.until(() -> activity.findViewById(R.id.base_loading).getVisibility() == View.GONE);
        assertEquals(0, card());
        // Signing on the backend affects only a newly opened activity, hence the second open
        // below.
        BackendOpenStub.paySigned(USER, "03");
        open(CityCode.CityCodeCq.getCityCode());        // the first channel (UnionPay) decides
        waitCard(R.mipmap.icon_union_pay);
    }

    @Test
    public void beijingAsksItsPaySdkWhichSignsNothingUntilTheUserDoes() {
        open(CityCode.CityCodeBj.getCityCode());
        Wait.until(() -> activity.findViewById(R.id.base_loading).getVisibility() == View.GONE);
        assertEquals(0, card());
        // As with Chongqing, the SDK-side signing is only seen by the next activity built.
        RPSDK.getInstance().getService().signChannel("41");
        open(CityCode.CityCodeBj.getCityCode());
        waitCard(R.mipmap.icon_wechat_pay);
    }

    @Test
    public void guangzhouShowsTheDefaultChannelOfItsSdk() {
        open(CityCode.CityCodeGz.getCityCode());
        // Also waiting for GzStub to know USER ensures the Guangzhou SDK has registered the user
        // before GzStub.sign is called for it.
        Wait.until(() -> activity.findViewById(R.id.base_loading).getVisibility() == View.GONE
                && GzStub.USERS.containsKey(USER));
        assertEquals(0, card());
        GzStub.sign(USER, "2");
        open(CityCode.CityCodeGz.getCityCode());
        waitCard(R.mipmap.icon_wechat_pay);
    }

    @Test
    public void aRefusedChannelQueryStopsLoadingAndSaysWhy() {
        // With no user id the channel query is refused, and the activity must end its loading and
        // toast the not-logged-in text.
        AppUserInfoUitl.getInstance().userId = null;
        open("100005");
        Wait.until(() -> activity.findViewById(R.id.base_loading).getVisibility() == View.GONE);
        assertEquals("用户未登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void guangzhouStopsLoadingAndSaysSoWhenItsSdkCannotStart() {
        // The flag is reset in finally so that a failing wait cannot leave the Guangzhou SDK down
        // for later tests.
        GzStub.down = true;
        try {
            open(CityCode.CityCodeGz.getCityCode());
            Wait.until(() -> activity.findViewById(R.id.base_loading).getVisibility() == View.GONE);
        } finally {
            GzStub.down = false;
        }
        // startsWith leaves whatever follows the failure message unchecked, and the toast text is
        // passed as the assert message so a failure shows what was actually toasted.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("乘车码服务初始化失败"));
    }

    @Test
    public void theCardTopOpensTheChongqingTripListOrElseTheCardDetail() {
        open(CityCode.CityCodeCq.getCityCode());
        activity.findViewById(R.id.lay_card_top).performClick();
        // The trip list is started after an asynchronous step, so the test waits until an intent
        // is queued before taking it.
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent trips = shadowOf(activity).getNextStartedActivity();
        assertEquals(BwtYXHybirdActivity.class.getName(), trips.getComponent().getClassName());
        // The url is built from the metro.host.ridecode system property, and the account handed to
        // BwtYXHybirdActivity uses the user prefixed with cq as its user id.
        assertEquals(System.getProperty("metro.host.ridecode") + "/api_h5/unicom/#/travelList", trips.getStringExtra("url"));
        assertEquals("cq" + USER, BwtYXHybirdActivity.getAccountInfo().getUserId());

        // For Nanjing, once its card is shown, the card top opens PayCardDetailActivity instead of
        // a trip list.
        open(CityCode.CityCodeNj.getCityCode());
        waitCard(R.mipmap.icon_ali_pay);
        activity.findViewById(R.id.lay_card_top).performClick();
        assertEquals("com.app.shanghai.metro.ui.mine.wallet.paycard.PayCardDetailActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Wait.until(() -> true);                         // the click debounce ends on the next frame
        activity.findViewById(R.id.lay_ction_time_way).performClick();
        // The ride-time row passes the city code as the data extra; the following assertNull
        // proves that click started exactly one activity.
        assertEquals(CityCode.CityCodeNj.getCityCode(), shadowOf(activity).getNextStartedActivity().getStringExtra("data"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        Wait.until(() -> true);                         // clicks are enabled again for later tests

        AppUserInfoUitl.getInstance().currentCity = null;   // no city chosen yet
        // Built without open so the current city stays null; the card top must then fall back to
        // the card detail page.
        activity = Robolectric.buildActivity(MyWalletOtherCityAct.class).setup().get();
        activity.findViewById(R.id.lay_card_top).performClick();
        assertEquals("com.app.shanghai.metro.ui.mine.wallet.paycard.PayCardDetailActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Wait.until(() -> true);
    }
}
