/*
 * Drives BwtUnicomSDK end to end against StubServer. setUp starts the server, initialises the SDK,
 * clears its cache, and registers a host auth handler that signs a small user JSON with HmacSHA256
 * under the app key and counts each call. The helpers turn the SDK's asynchronous callbacks into
 * arrays polled with Wait.until. hits reads per-user request counters from UnicomStub, so a test
 * can prove which server checks were served from cache. The tests cover QR codes, the H5 page
 * launch, account opening through AppDredgeManager, and the signing bridge's error codes.
 */
package com.torderix.unicomsdk;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.app.shanghai.metro.Wait;
import com.app.shanghai.metro.stub.RideCodeStub;
import com.app.shanghai.metro.stub.StubServer;
import com.app.shanghai.metro.stub.UnicomStub;
import com.torderix.go.go.RideCodeSdkTest;
import com.torderix.go.go.SdkCore;
import com.torderix.go.go.callback.SessionAuthCallback;
import com.torderix.unicomsdk.jsbridge.JsBridgeHost;
import com.torderix.unicomsdk.jsbridge.view.BwtYXHybirdActivity;
import com.torderix.unicomsdk.yientity.IQrCodeResult;
import com.torderix.unicomsdk.yisdkinterface.OnGetQrCodeImageCallBack;
import com.torderix.unicomsdk.yisdkinterface.OnOpenUserCallBack;
import com.torderix.unicomsdk.sign.SignPay;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The Unicom SDK as the Chongqing screens drive it, against RideCodeStub and UnicomStub. */
@RunWith(RobolectricTestRunner.class)
public class BwtUnicomSDKTest {
    /**
     * Counts calls into the registered auth handler. JUnit builds a new instance for each test, so
     * this starts at 0 every time.
     */
    private int hostAsked;

    @Before
    public void setUp() {
        StubServer.start();
        BwtUnicomSDK.init(RuntimeEnvironment.getApplication());
        // Clearing the cache makes the first code in each test go through session auth and both
        // server checks again, which the hit counts depend on.
        BwtUnicomSDK.getInstance().clearCache();
        BwtUnicomSDK.getInstance().registerOnAppAuthCallBack((signInfo, authType, serviceCode, userId, cityCode, apply) -> {
            hostAsked++;
            String authStr = "{\"userId\":\"" + userId + "\"}";
            // Signs with key-cq, the same key that user() passes as apiKey, so the signature
            // matches the app's credentials.
            apply.needAuthCallBack(authStr, RideCodeSdkTest.hmac("key-cq", authStr), "HmacSHA256");
        });
    }

    /**
     * Builds a complete parameter map for one user. A test can remove a single key to reach
     * exactly one validation message.
     */
    private static Map<String, String> user(String userId) {
        Map<String, String> p = new HashMap<>();
        p.put("appId", "app-cq");
        p.put("apiKey", "key-cq");
        p.put("pubilckey", RideCodeStub.PLATFORM_PUBLIC_KEY);
        p.put("url", System.getProperty("metro.host.ridecode"));
        p.put("userId", userId);
        p.put("cardId", "card-" + userId);
        p.put("serviceScope", "01");
        p.put("cityId", "5000");
        p.put("pageType", "TRIP");
        return p;
    }

    /** {error code or null, message, expires in}. */
    private static Object[] code(Map<String, String> user) {
        // Success leaves out[0] and out[1] null, so the wait below watches out[1] for a failure
        // and out[2] for a success.
        Object[] out = new Object[3];
        BwtUnicomSDK.getInstance().getQRCode(user, new OnGetQrCodeImageCallBack() {
            @Override
            public void onSuccess(IQrCodeResult result) {
                assertNotNull(result.getBitmap());
                out[2] = result.getExpiresIn();
            }

            @Override
            public void onFail(String code, String msg) {
                out[0] = code;
                out[1] = msg;
            }
        });
        Wait.until(() -> out[1] != null || out[2] != null);
        return out;
    }

    private static int hits(String path, String user) {
        // UnicomStub keys its counters as path + "_" + user id. A path that was never hit has no
        // entry and counts as 0.
        AtomicInteger n = UnicomStub.HITS.get(path + "_" + user);
        return n == null ? 0 : n.get();
    }

    @Test
    public void qrCodesComeAfterTheCachedPreAndTripChecks() {
        assertNull(code(user("cq-u1"))[0]);                     // session auth, then the pre-check and the trip check
        assertEquals(1, hostAsked);
        assertEquals(1, hits("card/pre/check", "cq-u1"));
        assertEquals(1, hits("card/trip/check", "cq-u1"));
        // The second code reuses the session and both check results, so neither server counter
        // moves; out[2] carries the result's expiry of 60.
        assertEquals(60, code(user("cq-u1"))[2]);               // both kept
        assertNull(code(user("cq-u1"))[0]);
        assertEquals(1, hits("card/pre/check", "cq-u1"));
        assertEquals(1, hits("card/trip/check", "cq-u1"));

        assertEquals("1103", code(user("cq-unpaid"))[0]);       // too many unpaid trips, at the first code

        Map<String, String> noCard = user("cq-u2");
        noCard.remove("cardId");
        Object[] refused = code(noCard);
        // A missing cardId is reported through onFail as code 1006, with the same message
        // ParamValidator gives.
        assertEquals("1006", refused[0]);
        assertEquals("cardId is null", refused[1]);
    }

    @Test
    public void loadPageOpensTheTripListForACompleteAccountOnly() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BwtUnicomSDK.getInstance().loadPage(activity, user("cq-u1"));
        Intent page = shadowOf(activity).getNextStartedActivity();
        // The page intent's url extra is the ride-code host plus the travel-list path. The hybrid
        // activity is then built from that same intent, and its first content child is expected to
        // be the WebView that loaded this url.
        assertEquals(System.getProperty("metro.host.ridecode") + "/api_h5/unicom/#/travelList", page.getStringExtra("url"));
        BwtYXHybirdActivity h5 = Robolectric.buildActivity(BwtYXHybirdActivity.class, page).setup().get();
        WebView web = (WebView) ((android.view.ViewGroup) h5.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(page.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());
        // Without pageType, loadPage throws rather than calling back, using the message that
        // findMissingAllKeys produces.
        Map<String, String> noPage = user("cq-u1");
        noPage.remove("pageType");
        try {
            BwtUnicomSDK.getInstance().loadPage(activity, noPage);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("pageType is null", e.getMessage());
        }
    }

    @Test
    public void openingAndAuthorisationGoToTheHostsHandlers() {
        String[] answer = new String[2];
        OnOpenUserCallBack callBack = new OnOpenUserCallBack() {
            @Override
            public void onSuccess() {
                answer[0] = "ok";
            }

            @Override
            public void onFail(String code, String msg) {
                answer[0] = code;
                answer[1] = msg;
            }
        };
        // With no dredge handler set, appDredge fails at once with 9999; no wait is needed because
        // the callback runs synchronously.
        AppDredgeManager.getInstance().setDredgeCallBack(null);
        AppDredgeManager.getInstance().appDredge("cq-u1", "app-cq", callBack);
        assertEquals("9999", answer[0]);
        // This handler reports success only for cq-u1 and returns 2001 with its message for anyone
        // else, so the two calls below cover both branches.
        AppDredgeManager.getInstance().setDredgeCallBack((userId, appId, listener) ->
                listener.onResult(userId, "cq-u1".equals(userId), "2001", "not a member"));
        AppDredgeManager.getInstance().appDredge("cq-u1", "app-cq", callBack);
        assertEquals("ok", answer[0]);
        AppDredgeManager.getInstance().appDredge("cq-u9", "app-cq", callBack);
        assertEquals("2001", answer[0]);

        boolean[] authed = new boolean[1];
        // authorizeAndRun takes the info that buildInfo makes from the parameter map and goes
        // through the registered host handler before calling onSuccess.
        AppDredgeManager.getInstance().authorizeAndRun(
                com.torderix.go.go.params.ParamValidator.getInstance().buildInfo(user("cq-u3")), new SessionAuthCallback() {
                    @Override
                    public void onSuccess() {
                        authed[0] = true;
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        answer[0] = code;
                    }
                }, "test");
        // Success arrives asynchronously; a failure would only set answer[0] and leave this wait
        // to time out.
        Wait.until(() -> authed[0]);
    }

    @Test
    public void signingAnswersThatNoPayAppSigned() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // JsBridgeHost is used as a functional interface that supplies only the activity.
        JsBridgeHost host = () -> activity;
        String[] error = new String[1];
        // signPay dispatches on signType. The error callback records only the code, so error[0]
        // holds the latest failure.
        SignPay.signPay(host, null, new JSONObject("{\"signType\":\"AliSign\",\"sign_form\":\"alipays://x\"}"), (c, m) -> error[0] = c);
        assertEquals("BWT_CASHIER_2011", error[0]);             // no Alipay SDK in this app
        SignPay.signPay(host, null, new JSONObject("{\"signType\":\"UnionSign\",\"sign_form\":\"x\"}"), (c, m) -> error[0] = c);
        assertEquals("BWT_CASHIER_2001", error[0]);
        // Cleared so the next case shows that no callback fires at all, not merely that the
        // previous code is still there.
        error[0] = null;
        SignPay.signPay(host, null, new JSONObject("{\"signType\":\"WechatSign\",\"sign_form\":\"pages/sign\",\"wechatAppId\":\"wx1\",\"wechatUniversalLink\":\"\"}"), (c, m) -> error[0] = c);
        assertNull(error[0]);                                   // WeChat is not here: no answer
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
