/*
 * Tests the controller singletons of the ride-code SDK against RideCodeStub. setUp starts the stub
 * server and initialises SdkManager with the app id, key and platform public key. Each helper
 * passes a signer that plays the host app and blocks on its callback with Wait.until. The
 * controllers share session and QR-rule authorisation, so a call in one step can provide the auth
 * that a later step relies on, as qrRuleIsSyncedAndAuthorised does through rideCode.
 */
package com.torderix.controller;

import com.app.shanghai.metro.Wait;
import com.app.shanghai.metro.stub.RideCodeStub;
import com.app.shanghai.metro.stub.StubServer;
import com.torderix.go.go.RideCodeSdkTest;
import com.torderix.go.go.util.HexUtil;
import com.torderix.lambda.function.PairConsumer;
import com.torderix.lambda.function.TripleConsumer;
import com.torderix.ridecode.sdk.callback.QrCodeCallback;
import com.torderix.ridecode.sdk.callback.SdkCallback;
import com.torderix.ridecode.sdk.model.QrCodeResult;
import com.torderix.sdk.core.callback.QrRuleCallback;
import com.torderix.sdk.core.callback.ResultCallback;
import com.torderix.sdk.core.data.ErrorCode;
import com.torderix.sdk.core.manager.AuthChecker;
import com.torderix.sdk.core.manager.SdkManager;
import com.torderix.util.CountedFallback;
import com.torderix.util.FilteredCountedFallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The controllers as the Changzhou/Suzhou SDK drives them, against RideCodeStub. */
@RunWith(RobolectricTestRunner.class)
public class ControllersTest {
    /**
     * Signs the JSON {"userId":"..."} with HmacSHA256 under the given key, through
     * RideCodeSdkTest.hmac. A key other than "key-cq" makes the stub refuse the auth.
     */
    private static SdkCallback signer(String key) {
        return (signInfo, authType, serviceCode, userId, cityCode, callback) -> {
            String authStr = "{\"userId\":\"" + userId + "\"}";
            callback.onAppSign(authStr, RideCodeSdkTest.hmac(key, authStr), "HmacSHA256");
        };
    }

    @Before
    public void setUp() {
        StubServer.start();
        SdkManager.init(RuntimeEnvironment.getApplication(), "app-cq", "key-cq", RideCodeStub.PLATFORM_PUBLIC_KEY);
    }

    /**
     * out[0] holds an error code and out[1] the city list; the call waits for whichever callback
     * fires first.
     */
    private static Object[] cities(String userId, String key) {
        Object[] out = new Object[2];
        CityController.getInstance().getCityList(userId, signer(key), new ResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                out[0] = errorCode;
            }

            @Override
            public void onSuccess(List<Object> list) {
                out[1] = list;
            }
        });
        Wait.until(() -> out[0] != null || out[1] != null);
        return out;
    }

    @Test
    public void cityListComesAfterSessionAuthAndIsKept() {
        // The first call fetches the list from the stub; the second for the same user is answered
        // without another hit on sdk/city/list. A user signed with the wrong key gets RULE_FAIL.
        assertEquals(9, ((List<?>) cities("c1", "key-cq")[1]).size());
        int fetched = RideCodeStub.HITS.get("sdk/city/list").get();
        assertEquals(9, ((List<?>) cities("c1", "key-cq")[1]).size());
        assertEquals(fetched, RideCodeStub.HITS.get("sdk/city/list").get());
        assertEquals(ErrorCode.RULE_FAIL.getCode(), cities("c2", "not-the-key")[0]);
    }

    private static String rule(String userId, String cityId, String scope) {
        String[] out = new String[1];
        QrRuleController.getInstance().synQrCodeRule(userId, cityId, scope, signer("key-cq"), new QrRuleCallback() {
            @Override
            public void onSuccess() {
                out[0] = "ok";
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                out[0] = errorCode;
            }
        }, "test");
        Wait.until(() -> out[0] != null);
        return out[0];
    }

    @Test
    public void qrRuleIsSyncedAndAuthorised() {
        assertEquals("ok", rule("r1", "3204", "01"));
        assertEquals(0, AuthChecker.checkQrCodeRule("r1", "3204", "01").status);
        assertEquals("4005", rule("r1", "9999", "01"));
        rideCode("q1", "3202");                                 // the running ride code's scope is 01
        assertEquals("ok", rule("r2", "3201", "02"));           // session auth first, then scope 02
        assertEquals(0, AuthChecker.checkQrCodeRule("r2", "3201", "02").status);
    }

    /**
     * The scope is always "01" and the card id is "card-" plus the user. out[0] holds the format
     * on success or the error code on failure, and out[1] holds the data.
     */
    private static String[] rideCode(String userId, String cityId) {
        String[] out = new String[2];
        QrCodeController.getInstance().getQrCode(userId, cityId, "01", "card-" + userId, "1", signer("key-cq"),
                new QrCodeCallback() {
                    @Override
                    public void onSuccess(QrCodeResult result) {
                        out[0] = result.getQrcodeFormat();
                        out[1] = result.getQrcodeData();
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        out[0] = errorCode;
                    }
                });
        Wait.until(() -> out[0] != null);
        return out;
    }

    @Test
    public void rideCodesAreBuiltOfflineOrFetchedOnline() {
        // City 3202 is built locally, with format 03 and a fixed prefix. City 2102 is fetched, and
        // its hex decodes to the pipe-separated city, user and scope that the stub returns.
        String[] offline = rideCode("q1", "3202");
        assertEquals("03", offline[0]);
        assertTrue(offline[1].startsWith("0232020001"));
        String[] online = rideCode("q1", "2102");
        assertEquals("03", online[0]);
        assertTrue(new String(HexUtil.toBytes(online[1]), StandardCharsets.ISO_8859_1).startsWith("2102|q1|01|"));
    }

    @Test
    public void anOnlineCodeWhoseSessionKeepsEndingFailsAfterOneNewSession() {
        // The stub ends the session on every data request for this user. Two hits are expected,
        // the first request and one retry after a new session, before "0003" is reported.
        RideCodeStub.EXPIRING.add("q9");
        int before = RideCodeStub.HITS.containsKey("sdk/qrcode/data") ? RideCodeStub.HITS.get("sdk/qrcode/data").get() : 0;
        assertEquals("0003", rideCode("q9", "2102")[0]);                 // one new session, then the error
        assertEquals(before + 2, RideCodeStub.HITS.get("sdk/qrcode/data").get());
    }

    @Test
    public void fallbacksRunUntilTheCountedCallsAreUsed() {
        List<String> seen = new ArrayList<>();
        PairConsumer<String, String> pair = (a, b) -> seen.add(a + b);
        PairConsumer<String, String> counted = new CountedFallback(1).setFallback(() -> seen.add("fallback")).wrapPair(pair);
        counted.accept("a", "b");
        counted.accept("c", "d");
        FilteredCountedFallback filtered = new FilteredCountedFallback(2);
        filtered.setFallback(() -> seen.add("filtered"));
        TripleConsumer<String, String, String> triple = (a, b, c) -> seen.add(b);
        TripleConsumer<String, String, String> wrapped = filtered.wrapTripleFiltered(triple, "pass"::equals);
        wrapped.accept("x", "pass", "z");
        wrapped.accept("x", "stop", "z");
        wrapped.accept("x", "late", "z");
        assertEquals(Arrays.asList("fallback", "cd", "pass", "filtered", "late"), seen);
    }
}
