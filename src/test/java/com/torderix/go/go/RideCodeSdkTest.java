/*
 * Drives SdkCore the way a host app would. setUp starts the stub server, initialises the
 * singleton, clears its cache so no auth or key state survives from another test, and registers a
 * host listener that signs with the accepted key. Each request goes from an account map through
 * ParamValidator.buildInfo to requestQrCodeData, which asks the host to sign when a session is
 * needed and then builds the code locally or fetches it. hostAsked counts those signing requests,
 * so tests can check that one session serves many codes. Rendered images are decoded with ZXing to
 * confirm they carry the returned data.
 */
package com.torderix.go.go;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;

import com.android.volley.NoConnectionError;
import com.app.shanghai.metro.Wait;
import com.app.shanghai.metro.stub.RideCodeStub;
import com.app.shanghai.metro.stub.StubServer;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.torderix.go.go.auth.AuthSaver;
import com.torderix.go.go.auth.QrCodeAuthManager;
import com.torderix.go.go.auth.SessionAuthManager;
import com.torderix.go.go.callback.QrCodeAuthCallback;
import com.torderix.go.go.callback.QrCodeCallback;
import com.torderix.go.go.callback.SessionAuthCallback;
import com.torderix.go.go.model.AccountInfo;
import com.torderix.go.go.model.QrCodeData;
import com.torderix.go.go.params.ParamValidator;
import com.torderix.go.go.ride.RideCodeApi;
import com.torderix.go.go.util.CrcUtil;
import com.torderix.go.go.util.HexUtil;
import com.torderix.qrcode.QrCodeUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ride-code core as BwtUnicomSDK drives it: SdkCore with the host's signer, against RideCodeStub. */
@RunWith(RobolectricTestRunner.class)
public class RideCodeSdkTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Counts the host listener's signing requests; it starts at 0 because each test gets a new
     * instance.
     */
    private int hostAsked;

    /** The host signs the user's auth string with its API key, as its backend would. */
    public static String hmac(String key, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Replaces the host listener. Every signing request increments hostAsked and is answered with
     * the given key's signature, so a wrong key leads to the refusal checked in
     * failuresReachTheCallback.
     */
    private void host(String key) {
        SdkCore.getInstance().registerAppAuthListener((signInfo, authType, serviceCode, userId, cityCode, apply) -> {
            hostAsked++;
            String authStr = "{\"userId\":\"" + userId + "\"}";
            apply.authorize(authStr, hmac(key, authStr), "HmacSHA256");
        });
    }

    @Before
    public void setUp() {
        StubServer.start();
        SdkCore.getInstance().init(context);
        SdkCore.getInstance().clearCache();
        host("key-cq");
    }

    /**
     * Builds the account from the map keys that ParamValidator reads. The URL comes from the
     * metro.host.ridecode system property, and the user is always u1 with card card-u1.
     */
    private static AccountInfo account(String cityId, String scope, String platformKey) {
        Map<String, String> p = new HashMap<>();
        p.put("appId", "app-cq");
        p.put("apiKey", "key-cq");
        p.put("pubilckey", platformKey);
        p.put("url", System.getProperty("metro.host.ridecode"));
        p.put("userId", "u1");
        p.put("cardId", "card-u1");
        p.put("serviceScope", scope);
        p.put("cityId", cityId);
        return ParamValidator.getInstance().buildInfo(p);
    }

    /** {error code, format, data, text the image shows (when readable here)}. */
    private String[] code(String cityId, String scope, String platformKey) {
        String[] out = new String[4];
        SdkCore.getInstance().requestQrCodeData(account(cityId, scope, platformKey), new QrCodeCallback() {
            @Override
            public void onFail(String errorCode, String errorMessage) {
                out[0] = errorCode;
                out[1] = errorMessage;
            }

            @Override
            public void onSuccess(QrCodeData data) {
                out[2] = data.getQrcodeData();
                Bitmap image = QrCodeUtils.createQrCodeBitmap(context, data, 300);
                assertNotNull(image);
                // Robolectric draws the unscaled text codes only (format "03" images are scaled)
                if (!"03".equals(data.getQrcodeFormat())) out[3] = read(image);
                out[1] = data.getQrcodeFormat();
            }
        });
        Wait.until(() -> out[1] != null);
        return out;
    }

    /**
     * Copies the bitmap into an ARGB pixel array and decodes it with the PURE_BARCODE hint. Any
     * decode failure becomes an AssertionError, so the test fails at the unreadable image.
     */
    private static String read(Bitmap image) {
        int w = image.getWidth();
        int h = image.getHeight();
        int[] pixels = new int[w * h];
        image.getPixels(pixels, 0, w, 0, 0, w, h);
        try {
            // the image is the bare code, trimmed of its quiet zone
            Map<DecodeHintType, Object> pure = new HashMap<>();
            pure.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))), pure).getText();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Requires that no error was reported. Format "03" data is returned as it is. For other
     * formats, the decoded image must match the data, and the Base64 data is turned into hex so
     * that every generator is compared as hex.
     */
    private String hexCode(String cityId) {
        String[] r = code(cityId, "01", RideCodeStub.PLATFORM_PUBLIC_KEY);
        assertEquals(null, r[0]);
        if ("03".equals(r[1])) return r[2];
        assertEquals(r[2], r[3]);
        return HexUtil.toHex(Base64.getDecoder().decode(r[2]));
    }

    @Test
    public void eachGeneratorKindBuildsItsCodeAndImage() {
        assertTrue(hexCode("5000").startsWith("03" + HexUtil.ofText("50000001")));          // standard
        assertEquals("0000", hexCode("3204").substring(72, 76));                            // keyed: 1st code
        assertTrue(hexCode("3205").startsWith("04"));                                       // versioned
        assertEquals("0000", hexCode("3302").substring(72, 76));                            // conditional
        assertTrue(hexCode("3301").startsWith("0104" + HexUtil.ofText("HZ01")));            // plain
        assertTrue(hexCode("3202").startsWith("0232020001"));                               // simple
        assertTrue(hexCode("3501").startsWith(HexUtil.ofText("FZ") + "0002"));              // Fuzhou, cert type 0100
        String nj = hexCode("3201");                                                        // Nanjing
        int end = nj.length() - 8;
        // The first two bytes give the length without themselves and without the four-byte CRC.
        // For example, 100 hex chars give end = 92, that is 46 bytes, so the length field is 44.
        assertEquals(end / 2 - 2, Integer.parseInt(nj.substring(0, 4), 16));
        assertEquals("4E4A", nj.substring(4, 8));
        // The last eight hex chars are the CRC32 of every byte before them.
        assertEquals(CrcUtil.crc32(HexUtil.toBytes(nj.substring(0, end))), Long.parseLong(nj.substring(end), 16));
        String online = new String(HexUtil.toBytes(hexCode("2102")), StandardCharsets.ISO_8859_1);  // rule 02: fetched
        assertTrue(online.startsWith("2102|u1|card-u1|"));
        // Eight cities were requested, yet the host was asked to sign only once, so one session
        // served every request.
        assertEquals(1, hostAsked);
    }

    @Test
    public void keyedCodesCountTheCodesOfTheirKey() {
        // Consecutive codes for the same key advance the counter at hex offset 72 from 0000 to
        // 0001. The counter restarts only because setUp clears the cache.
        assertEquals("0000", hexCode("3204").substring(72, 76));
        assertEquals("0001", hexCode("3204").substring(72, 76));
    }

    @Test
    public void oneAuthRequestServesEveryWaitingCaller() {
        AccountInfo account = account("3202", "01", RideCodeStub.PLATFORM_PUBLIC_KEY);
        int[] done = new int[2];
        SessionAuthCallback session = new SessionAuthCallback() {
            @Override
            public void onSuccess() {
                done[0]++;
            }

            @Override
            public void onFail(String errorCode, String msg) {
            }
        };
        SessionAuthManager.getInstance().requestSessionAuth(account, session, "a");
        SessionAuthManager.getInstance().requestSessionAuth(account, session, "b");
        Wait.until(() -> done[0] == 2);
        assertEquals(1, hostAsked);

        // HITS may have no entry yet if no earlier test in this JVM requested QR auth.
        int before = RideCodeStub.HITS.get("sdk/qrcode/auth") == null ? 0 : RideCodeStub.HITS.get("sdk/qrcode/auth").get();
        QrCodeAuthCallback qr = new QrCodeAuthCallback() {
            @Override
            public void onSuccess() {
                done[1]++;
            }

            @Override
            public void onFail(Boolean needSessionAuth, String errorCode, String msg) {
            }
        };
        QrCodeAuthManager.getInstance().requestQrCodeAuth(account, "a", qr);
        QrCodeAuthManager.getInstance().requestQrCodeAuth(account, "c", null);            // a caller that wants no answer
        QrCodeAuthManager.getInstance().requestQrCodeAuth(account, "b", qr);
        Wait.until(() -> done[1] == 2);
        assertEquals(before + 1, RideCodeStub.HITS.get("sdk/qrcode/auth").get());
    }

    @Test
    public void failuresReachTheCallback() {
        // The wrong key fails with "4003", and the accepted key is put back before the next
        // request.
        host("not-the-key");
        assertEquals("4003", code("5000", "01", RideCodeStub.PLATFORM_PUBLIC_KEY)[0]);    // host signature refused
        host("key-cq");
        String unsupported = com.torderix.go.go.error.ErrorCode.QR_AUTH_SERVICE_UNSUPPORTED.getCode();
        assertEquals(unsupported, code("5000", "09", RideCodeStub.PLATFORM_PUBLIC_KEY)[0]); // QR code auth without the scope
        // A repeat request for the unsupported scope reports CREATE_OFFLINECODE_FAIL with the
        // earlier unsupported code as its message, so the first failure was stored.
        String[] r = code("5000", "09", RideCodeStub.PLATFORM_PUBLIC_KEY);                 // then kept as a failure
        assertEquals(com.torderix.go.go.datastore.ErrorCode.CREATE_OFFLINECODE_FAIL.getCode(), r[0]);
        assertEquals(unsupported, r[1]);
    }

    @Test
    public void anOnlineCodeWhoseSessionKeepsEndingFailsAfterOneNewSession() {
        // EXPIRING is static, so the finally block removes u1 to keep later tests from inheriting
        // the expiring session.
        RideCodeStub.EXPIRING.add("u1");
        try {
            int before = RideCodeStub.HITS.containsKey("sdk/qrcode/data") ? RideCodeStub.HITS.get("sdk/qrcode/data").get() : 0;
            assertEquals("0003", code("2102", "01", RideCodeStub.PLATFORM_PUBLIC_KEY)[0]);   // one new session, then the error
            assertEquals(before + 2, RideCodeStub.HITS.get("sdk/qrcode/data").get());
        } finally {
            RideCodeStub.EXPIRING.remove("u1");
        }
    }

    @Test
    public void aReplyWithoutThePlatformSignatureEndsTheSession() throws Exception {
        // The first request establishes a session under the real platform key. A random RSA public
        // key then fails the reply's signature check with "0002". After that, the session check
        // fails even for an account with the real key.
        code("5000", "01", RideCodeStub.PLATFORM_PUBLIC_KEY);
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(1024);
        String otherKey = Base64.getEncoder().encodeToString(g.generateKeyPair().getPublic().getEncoded());
        assertEquals("0002", code("3202", "01", otherKey)[0]);
        assertFalse(AuthSaver.checkSdkAuthStatus(account("5000", "01", RideCodeStub.PLATFORM_PUBLIC_KEY)));
    }

    @Test
    public void offlineRequestsReportNoNetwork() {
        // With no active network, the error listener receives NoConnectionError. The assertion
        // runs without waiting, so the error arrives before requestQrCodeAuth returns.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Object[] error = new Object[1];
        RideCodeApi.requestQrCodeAuth(account("5000", "01", RideCodeStub.PLATFORM_PUBLIC_KEY), "1.0.1",
                response -> error[0] = response, e -> error[0] = e);
        assertTrue(error[0] instanceof NoConnectionError);
    }
}
