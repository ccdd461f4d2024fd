/*
 * Runs BwtSYXSdk as its host presenters do. init configures the singleton with a domain, a host
 * auth handler and the app credentials, then clears its cache, so the first code in each test goes
 * through auth again. The code helper asks for a QR image and waits for either callback, while
 * hits reads YiStub's static request counters so tests can see which server checks were repeated.
 * The tests cover the cached success path, failures at the auth, trip and signature steps, and
 * user verification by phone number.
 */
package com.torderix.yisdk;

import com.app.shanghai.metro.AppConstants;
import com.app.shanghai.metro.Wait;
import com.app.shanghai.metro.stub.StubServer;
import com.app.shanghai.metro.stub.YiStub;
import com.torderix.go.go.RideCodeSdkTest;
import com.torderix.sdk.core.callback.ResultCallback;
import com.torderix.yisdk.card.CardRequest;
import com.torderix.yisdk.yientity.IQrCodeResult;
import com.torderix.yisdk.yisdkinterface.OnGetQrCodeImageCallBack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** BwtSYXSdk set up and called as the Changzhou and Suzhou presenters do, against YiStub and RideCodeStub. */
@RunWith(RobolectricTestRunner.class)
public class YiSdkTest {
    /**
     * One userId/accountId entry per auth request from the SDK, so a test can count how often the
     * host was asked to sign.
     */
    private final List<String> asked = new ArrayList<>();

    @Before
    public void setUp() {
        StubServer.start();
    }

    /** initSdk of a presenter; its backend signs the user's auth string with the app's key. */
    private void init(String appId, String key, String publicKey) {
        BwtSYXSdk sdk = BwtSYXSdk.getInstance();
        sdk.setDebug(false);
        sdk.setDomain(AppConstants.PROD_DOMAIN);
        sdk.registerYXOnAppAuthCallBack((userId, nonce, authType, accountId, apply) -> {
            asked.add(userId + "/" + accountId);
            String authStr = "{\"userId\":\"" + userId + "\"}";
            // Signs with the same key that init passes to initRideSdk; re-running init with
            // another key changes both.
            apply.needAuthCallBack(authStr, RideCodeSdkTest.hmac(key, authStr), "HmacSHA256");
        });
        sdk.initRideSdk(RuntimeEnvironment.getApplication(), appId, key, publicKey);
        // clearCache runs after initRideSdk so that results from an earlier init are dropped and
        // the first code in each test asks the host again.
        sdk.clearCache();
    }

    /** {code or "ok", message}, with the image in image[0]. */
    private static String[] code(String userId, String cityId, String cardId, IQrCodeResult[] image) {
        String[] out = new String[2];
        BwtSYXSdk.getInstance().getQRCodeImageWithUserId(userId, cityId, cardId, "", "", new OnGetQrCodeImageCallBack() {
            @Override
            public void onSuccess(IQrCodeResult result) {
                image[0] = result;
                out[0] = "ok";
            }

            @Override
            public void onFail(String errCode, String errMsg) {
                out[0] = errCode;
                out[1] = errMsg;
            }
        });
        Wait.until(() -> out[0] != null);
        return out;
    }

    private static int hits(String path) {
        // A path that was never requested has no counter yet and counts as 0.
        return YiStub.HITS.containsKey(path) ? YiStub.HITS.get(path).get() : 0;
    }

    @Test
    public void changzhouUserGetsCodeImageAfterHostSignsAndCachedChecks() {
        init(AppConstants.PROD_SDK_ID, AppConstants.PROD_SDK_KEY, AppConstants.PROD_SDK_SECRET);
        IQrCodeResult[] image = new IQrCodeResult[1];
        // card/order is read as a baseline rather than assumed to be 0, because YiStub.HITS is
        // static and may already hold hits from other tests.
        int trips = hits("card/order");
        assertEquals("ok", code("cz-user", AppConstants.PROD_APP_KEY, AppConstants.PROD_APP_SECRET, image)[0]);
        assertNotNull(image[0].getBitmap());
        assertEquals(60, image[0].getExpiresIn());
        assertEquals(Collections.singletonList("cz-user/app-cz"), asked);
        // the first code passed the card check and the trip check; then both hold
        int cards = hits("card/info");
        assertEquals(trips + 1, hits("card/order"));
        assertEquals("ok", code("cz-user", "3204", "01", image)[0]);
        assertEquals("ok", code("cz-user", "3204", "01", image)[0]);
        assertEquals(cards, hits("card/info"));
        assertEquals(trips + 1, hits("card/order"));
        assertEquals(1, asked.size());
    }

    @Test
    public void authCardAndTripFailuresReachTheCaller() {
        init(AppConstants.defaultRideParam1, AppConstants.defaultRideParam2, AppConstants.defaultRideParam3);
        IQrCodeResult[] image = new IQrCodeResult[1];
        // An unknown user fails with 0100 through onFail.
        assertEquals("0100", code("nobody", AppConstants.defaultAppId, AppConstants.defaultAppKey, image)[0]);
        String[] trip = code("late-user", "3205", "01", image);      // the first code checks the trip too
        assertEquals("1103", trip[0]);
        assertEquals("您的未支付行程超限", trip[1]);
        // Re-initialising with a different key means the host signs with that key, and the next
        // code fails with 4002.
        init(AppConstants.defaultRideParam1, "not-the-key", AppConstants.defaultRideParam3);
        assertEquals("4002", code("sz-user", "3205", "01", image)[0]);
    }

    private static Object verify(String userId, String phone) {
        Object[] out = new Object[1];
        CardRequest.verifyUser(userId, phone, new ResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                out[0] = errorCode;
            }

            @Override
            public void onSuccess(List<Object> list) {
                out[0] = list;
            }
        });
        // Waits on out[0], which either callback sets: a list on success, an error code string
        // otherwise.
        Wait.until(() -> out[0] != null);
        return out[0];
    }

    @Test
    public void userIsVerifiedByTheEncryptedPhone() {
        init(AppConstants.PROD_SDK_ID, AppConstants.PROD_SDK_KEY, AppConstants.PROD_SDK_SECRET);
        // A matching phone returns a list holding the user id; a different phone gives 1001 and an
        // empty one gives 1006.
        assertEquals(Collections.singletonList("cz-user"), verify("cz-user", "13912345678"));
        assertEquals("1001", verify("cz-user", "13987654321"));
        assertEquals("1006", verify("cz-user", ""));
    }
}
