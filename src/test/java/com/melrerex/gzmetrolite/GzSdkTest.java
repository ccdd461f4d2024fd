/*
 * Drives the Guangzhou QR library end to end under Robolectric against the stub HTTP server. Each
 * test initialises the library for its own user, then runs presenter calls, QR-code generation or
 * the station and reason screens. Between steps it changes GzStub's static state: signed channels,
 * gate entries and the down flag. Wait.until polls for the asynchronous callbacks, and idle moves
 * the main looper's clock forward so that interval-driven refreshes run. tearDown has to destroy
 * the GZQRCode singleton and clear the down flag, because both outlive the test instance and would
 * otherwise leak into the next test.
 */
package com.melrerex.gzmetrolite;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.app.shanghai.metro.Wait;
import com.app.shanghai.metro.stub.GzStub;
import com.app.shanghai.metro.stub.StubServer;
import com.melrerex.gzmetrolite.bean.GZQRLibResult;
import com.melrerex.gzmetrolite.contract.APIConfig;
import com.melrerex.gzmetrolite.contract.GzApi;
import com.melrerex.gzmetrolite.http.APIResult;
import com.melrerex.gzmetrolite.http.GzCallBack;
import com.melrerex.gzmetrolite.module.station.NewStationChooseActivity;
import com.melrerex.gzmetrolite.module.station.ReasonActivity;
import com.melrerex.gzmetrolite.module.station.StationCacheUtils;
import com.melrerex.gzmetrolite.utils.CacheUtils;
import com.melrerex.gzmetrolite.utils.time.ServerTime;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Guangzhou SDK as the app's Guangzhou presenters and ticket screen call it, against GzStub. */
@RunWith(RobolectricTestRunner.class)
public class GzSdkTest {
    /**
     * A bare activity built per test; the library uses it as its context and the presenter uses it
     * to start the chooser screens, which shadowOf(activity) captures later.
     */
    private Activity activity;
    /**
     * JUnit makes a new instance for each test, so this recorder starts empty every time but keeps
     * growing across all codes started within one test.
     */
    private final Codes codes = new Codes();

    @Before
    public void setUp() {
        StubServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        GZQRCode.getInstance().destroyQRCode();
        GzStub.down = false;
    }

    /**
     * The one-element array lets the lambda hand the result out. The call blocks until the init
     * callback has fired. Only the user and secret vary between calls: "gz-secret" is accepted,
     * and any other secret yields the refused code asserted below.
     */
    private GZQRLibResult init(String user, String secret) {
        GZQRLibResult[] result = new GZQRLibResult[1];
        GZQRLib.init(activity, "gz-partner", "gz-app", secret, "13800138000", user, null, 1, r -> result[0] = r);
        Wait.until(() -> result[0] != null);
        return result[0];
    }

    /**
     * The main looper is paused under Robolectric, so delayed tasks run only when its clock moves.
     * For example, idle(10) lets a refresh scheduled 10 seconds ahead run before the next
     * Wait.until.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** What GZQRCode told its listener. */
    static class Codes implements GZQRCode.OnQrCodeListener {
        final List<String> shown = new ArrayList<>();
        final List<String> statuses = new ArrayList<>();
        final List<String> errors = new ArrayList<>();
        final List<String> changes = new ArrayList<>();

        @Override
        public void onQrCodeError(int errorCode, String errorDetail, String errorMessage) {
            errors.add(errorCode + " " + errorDetail);
        }

        @Override
        public void onQrCodeStatusChange(String status, String station, String time) {
            changes.add(status + " " + station + " " + time);
        }

        @Override
        public void onShowQrCode(String qrCode, String cardStatus, JSONObject extra) {
            shown.add(qrCode);
            statuses.add(cardStatus);
        }
    }

    /**
     * Waits until more codes have been shown than the caller had already seen, so a caller passes
     * the current count, or 0 for the first code. The 10-second interval matches the idle(10)
     * steps in the tests.
     */
    private GZQRCode startCode(int shownBefore) {
        GZQRCode code = GZQRCode.with(activity).setOnQrCodeListener(codes).setQrCodeInterval(10).build();
        code.startQRCode();
        Wait.until(() -> codes.shown.size() > shownBefore);
        return code;
    }

    /** Records the callbacks in order. */
    static class Calls extends GzCallBack {
        final List<String> events = new ArrayList<>();
        APIResult result;

        @Override
        public void onStart() {
            events.add("start");
        }

        @Override
        public void onSuccess(APIResult result) {
            this.result = result;
            events.add("success " + result.getCode());
            super.onSuccess(result);
        }

        @Override
        public void onFail(int code, String msg) {
            events.add("fail " + code);
            super.onFail(code, msg);
        }

        @Override
        public void onFinish() {
            events.add("finish");
        }
    }

    /**
     * The varargs are read as key, value pairs. For example, ("appUserId", id, "page", 1) becomes
     * {appUserId=id, page=1}; an odd count throws on the missing value. The call blocks until
     * "finish" is recorded, so success or failure has already been reported when it returns.
     */
    private Calls call(String api, Object... keyValues) {
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) params.put((String) keyValues[i], keyValues[i + 1]);
        Calls calls = new Calls();
        GzPresenter.with(activity).call(api, params, calls);
        Wait.until(() -> calls.events.contains("finish"));
        return calls;
    }

    @Test
    public void initCachesThePropsAndInitialisesTheUser() throws Exception {
        GZQRLibResult result = init("p-init", "gz-secret");
        assertEquals(10000, result.getCode());
        assertEquals(GzStub.USERS.get("p-init").userid, result.getAppUserId());
        assertEquals(GzStub.USERS.get("p-init").token, GZQRLib.getToken(activity));
        assertEquals(StubServer.start().base + "/gz/api/get_code", CacheUtils.with(activity).get(APIConfig.SDK_API_GET_CODE));
        assertEquals(60, (int) CacheUtils.with(activity).getInt(APIConfig.SDK_PROP_TICKETSTAT_REFRESH_INTERVAL));
        assertTrue(GZQRLib.isInit());
        // Station lists and server time arrive after the init callback, so the test polls for both
        // before reading the cached station map.
        Wait.until(() -> !StationCacheUtils.getLineStationJson(activity).isEmpty() && ServerTime.hasServerTime());
        assertEquals("体育西路", new JSONObject(CacheUtils.with(activity).get("key_station")).getString("s0112"));

        // The wrong secret gives 20003, and the stub never creates that user.
        assertEquals(20003, init("p-refused", "wrong-secret").getCode());
        assertNull(GzStub.USERS.get("p-refused"));
    }

    @Test
    public void qrCodeIsShownEveryIntervalAndFollowsTheTicketStatus() {
        init("p-code", "gz-secret");
        // Building the code for a user whose card is not signed reports 30001 at once, without
        // startQRCode being called.
        GZQRCode.with(activity).setOnQrCodeListener(codes).setQrCodeInterval(10).build();
        Wait.until(() -> !codes.errors.isEmpty());
        assertEquals(Arrays.asList("30001 USER_CARD_NOT_OPENED"), codes.errors);

        GzStub.sign("p-code", "1");
        idle(5);
        GZQRCode code = startCode(0);
        // The stub accepts the first shown code for this user, and the status before any gate
        // entry is "00".
        assertTrue(GzStub.verify("p-code", codes.shown.get(0)));
        assertEquals("00", codes.statuses.get(0));
        // Ten seconds equals the interval set in startCode, so exactly one more code appears.
        idle(10);
        Wait.until(() -> codes.shown.size() == 2);

        // Ninety seconds covers the 60-second ticket-status interval cached at init. The status
        // poll therefore sees the entry, reports the change with the stub's time, and later codes
        // carry "01".
        GzStub.gate("p-code", true, "体育西路");
        idle(90);
        Wait.until(() -> !codes.changes.isEmpty() && codes.statuses.contains("01"));
        assertEquals("01 体育西路 " + GzStub.USERS.get("p-code").time, codes.changes.get(0));

        // With the stub down, a manual refresh reports 20001 with an empty detail, which is the
        // second error after the earlier 30001.
        GzStub.down = true;
        idle(5);
        code.refreshQRCode();
        Wait.until(() -> codes.errors.size() == 2);
        assertEquals("20001 ", codes.errors.get(1));
    }

    @Test
    public void accountAndPaymentApiReportEveryPath() throws Exception {
        String id = init("p-api", "gz-secret").getAppUserId();
        Calls list = call(GzApi.GET_PAYMENT_STATUS_LIST, "appUserId", id);
        assertEquals(Arrays.asList("start", "success 10000", "finish"), list.events);
        assertEquals("unsign", new org.json.JSONArray(list.result.getData()).getJSONObject(0).getString("signstatus"));
        assertEquals("INACTIVE", new JSONObject(call(GzApi.GET_GZ_OPEN_STATUS, "appUserId", id, "force", "Y").result.getData()).getString("status"));
        String param = new JSONObject(call(GzApi.GET_SIGN_PARAM, "appUserId", id, "channel", "1").result.getData()).getString("param");
        // The sign parameter ends with the stub's sign path carrying the channel and the app user
        // id.
        assertTrue(param, param.endsWith("/gz/sign?channel=1&userid=" + id));

        GzStub.sign("p-api", "1");
        assertEquals("ACTIVE", new JSONObject(call(GzApi.GET_GZ_OPEN_STATUS, "appUserId", id).result.getData()).getString("status"));
        assertEquals(StubServer.start().base + "/gz/h5/help",
                new JSONObject(call(GzApi.GET_HYPER_LINK, "url", "H5_HELP_URL").result.getData()).getString("url"));
        // Channel 2 was never signed, so terminating it gives 20003. Terminating channel 1
        // succeeds and leaves the stub user with no channels.
        assertEquals(20003, call(GzApi.TERMINATE_CHANNEL, "appUserId", id, "channel", "2").result.getCode());
        assertEquals(10000, call(GzApi.TERMINATE_CHANNEL, "appUserId", id, "channel", "1").result.getCode());
        assertTrue(GzStub.USERS.get("p-api").channels.isEmpty());

        // The gate events are an entry at one station, a second entry and then an exit. The trip
        // list pairs the later entry with the exit, while the earlier unmatched entry shows up as
        // the NEEDSUP record.
        GzStub.gate("p-api", true, "西塱");
        GzStub.gate("p-api", true, "番禺广场");
        GzStub.gate("p-api", false, "广州东站");
        JSONObject trip = new org.json.JSONArray(call(GzApi.GET_TRIP_LIST, "appUserId", id, "page", 1).result.getData()).getJSONObject(0);
        assertEquals("番禺广场-广州东站", trip.getString("begin_station") + "-" + trip.getString("end_station"));
        JSONObject sup = new org.json.JSONArray(call(GzApi.GET_SUP_LIST, "appUserId", id, "status", "NEEDSUP").result.getData()).getJSONObject(0);
        assertEquals("西塱", sup.getString("begin_station"));

        // Without appUserId the presenter still reports success carrying the server code 20002.
        // Only a transport failure, with the stub down, turns into onFail with -1.
        assertEquals(Arrays.asList("start", "success 20002", "finish"), call(GzApi.GET_TRIP_LIST, "page", 1).events);
        GzStub.down = true;
        assertEquals(Arrays.asList("start", "fail -1", "finish"), call(GzApi.GET_SUP_LIST, "appUserId", id).events);
    }

    /**
     * Opens the chooser with the captured intent, clicks the line at index line and then the list
     * row at index station, both zero-based. It then builds the ReasonActivity from the intent the
     * chooser started for a result.
     */
    private ReasonActivity chooseStation(Intent chooser, int line, int station) {
        NewStationChooseActivity choose = Robolectric.buildActivity(NewStationChooseActivity.class, chooser).setup().get();
        ((LinearLayout) choose.findViewById(R.id.gz_lines)).getChildAt(line).performClick();
        shadowOf((ListView) choose.findViewById(R.id.gz_station_list)).performItemClick(station);
        Intent reason = shadowOf(choose).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(ReasonActivity.class, reason).setup().get();
    }

    @Test
    public void finishedTripIsSavedOfflineAndUploadedBeforeTheNextCode() {
        String id = init("p-trip", "gz-secret").getAppUserId();
        GzStub.sign("p-trip", "1");
        GzStub.gate("p-trip", true, "西塱");
        GZQRCode code = startCode(0);
        // The gate entry happens before the code starts, so the first shown status is already
        // "01".
        assertEquals("01", codes.statuses.get(0));
        Wait.until(() -> !StationCacheUtils.getLineStationJson(activity).isEmpty());

        // FINISH_TRIP succeeds and starts the chooser for a result, which the next line picks up
        // from the host activity.
        assertEquals(Arrays.asList("start", "success 10000", "finish"), call(GzApi.FINISH_TRIP, "colorStr", "#ffffff", "appUserId", id).events);
        ReasonActivity reason = chooseStation(shadowOf(activity).getNextStartedActivityForResult().intent, 0, 1);
        // Submitting before a reason is checked only shows the toast; the activity is not
        // finished.
        reason.findViewById(R.id.gz_submit).performClick();
        assertEquals("请选择原因", ShadowToast.getTextOfLatestToast());
        ((RadioGroup) reason.findViewById(R.id.gz_reasons)).check(R.id.reason_1);
        // With the stub down, submit still finishes with result 1001 while the stub keeps status
        // "01", so the trip is held locally.
        GzStub.down = true;
        reason.findViewById(R.id.gz_submit).performClick();
        Wait.until(reason::isFinishing);
        assertEquals(1001, shadowOf(reason).getResultCode());
        assertEquals("01", GzStub.USERS.get("p-trip").status);

        GzStub.down = false;
        idle(5);
        // Once the stub is back, the refresh uploads the held trip before producing a code. The
        // stub then records the chosen station with dealType "03", the status becomes "04", and
        // the newest code still verifies.
        code.refreshQRCode();
        Wait.until(() -> codes.statuses.contains("04"));
        GzStub.User user = GzStub.USERS.get("p-trip");
        assertEquals("体育西路 03", user.station + " " + user.trips.get(0).get("dealType"));
        assertTrue(GzStub.verify("p-trip", codes.shown.get(codes.shown.size() - 1)));
    }

    /**
     * Reads the fill colour of the row's line badge; the cast assumes the badge background is a
     * GradientDrawable.
     */
    private static int badgeColor(View row) {
        return ((GradientDrawable) row.findViewById(R.id.tv_line1).getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void makeUpRecordAtAChosenStation() {
        init("p-sup", "gz-secret");
        GzStub.gate("p-sup", true, "西塱");
        GzStub.gate("p-sup", true, "番禺广场");
        Wait.until(() -> !StationCacheUtils.getLineStationJson(activity).isEmpty());
        // The stub's first pending make-up record becomes the call's parameters as they are. The
        // callback is null because the result is read from the screens and the stub.
        Map<String, String> sup = GzStub.USERS.get("p-sup").sups.get(0);
        GzPresenter.with(activity).call(GzApi.MAKEUP_TRIP, new HashMap<String, Object>(sup), null);
        // The chooser intent is kept so that chooseStation can open the same chooser again after
        // the badge checks.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;

        NewStationChooseActivity choose = Robolectric.buildActivity(NewStationChooseActivity.class, chooser).setup().get();
        ((LinearLayout) choose.findViewById(R.id.gz_lines)).getChildAt(1).performClick();
        ListView stations = choose.findViewById(R.id.gz_station_list);
        // Moves the looper one second so the list has populated its child rows before getChildAt
        // reads them.
        idle(1);
        // each transfer badge keeps its own line's colour: 18号线 at 番禺广场, 1号线 at 体育西路
        assertEquals(Color.parseColor("#0047BA"), badgeColor(stations.getChildAt(0)));
        assertEquals(Color.parseColor("#F3D03E"), badgeColor(stations.getChildAt(1)));
        // Row 2 is not supported, so the click only shows a toast and no reason screen is started.
        shadowOf(stations).performItemClick(2);
        assertEquals("该车站暂不支持，请选择其他车站", ShadowToast.getTextOfLatestToast());

        ReasonActivity reason = chooseStation(chooser, 1, 1);
        ((RadioGroup) reason.findViewById(R.id.gz_reasons)).check(R.id.reason_3);
        reason.findViewById(R.id.gz_submit).performClick();
        Wait.until(reason::isFinishing);
        assertEquals(1002, shadowOf(reason).getResultCode());
        GzStub.User user = GzStub.USERS.get("p-sup");
        assertTrue(user.sups.isEmpty());
        assertEquals("西塱-体育西路", user.trips.get(0).get("begin_station") + "-" + user.trips.get(0).get("end_station"));
    }
}
