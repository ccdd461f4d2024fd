/*
 * Provides the shared pipeline for building signed offline QR codes and for requesting codes from
 * a server. createQrCode is a template method: it records the format, asks the subclass's
 * buildQrCodeData for the payload string, then fills the common fields and runs an optional hook.
 * Subclasses sign their content hex through generateQrCodeContent. That method parses the key
 * JSON, resolves key segments through CodecHelper.KEY_RESOLVER, and passes them to
 * buildSignedQrCode, which picks RSA or SignHelper signing. generateQrCodeAsync instead submits a
 * request to QrCodeRepository through TaskExecutor.execute and reports the outcome through
 * callbacks. Static helpers cover hex padding, zero strings and time-plus-random serial numbers.
 */
package com.torderix.go.go.qrcode;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.torderix.go.go.SdkConfig;
import com.torderix.go.go.chain.function.BiCallback;
import com.torderix.go.go.chain.function.Callback;
import com.torderix.go.go.chain.function.Mapper;
import com.torderix.go.go.model.AccountInfo;
import com.torderix.go.go.model.KeyInfo;
import com.torderix.go.go.model.QrCodeInfo;
import com.torderix.go.go.model.QrCodeParams;
import com.torderix.go.go.model.go.KeyInfoResult;
import com.torderix.go.go.remote.QrCodeRepository;
import com.torderix.go.go.util.Base64Util;
import com.torderix.go.go.util.CheckUtil;
import com.torderix.go.go.util.CodecHelper;
import com.torderix.go.go.util.HexUtil;
import com.torderix.go.go.util.Logger;
import com.torderix.go.go.util.RsaUtil;
import com.torderix.go.go.util.TaskExecutor;
import com.torderix.go.go.util.crypto.SignHelper;
import com.torderix.go.go.util.tuple.Tuple;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public abstract class AbstractQrCodeGenerator implements QrCodeService {

    private static void acceptPair(BiCallback<String, String> onError,
                                   String key, String value) {
        onError.accept(key, value);
    }

    /**
     * Each digit comes from Math.random() * 10 truncated to an int, so it lies in 0 to 9. A count
     * of 0 or less returns an empty string.
     */
    static String randomDigits(int count) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < count; i++) {
            int num = (int) (Math.random() * 10);
            sb.append(num);
        }
        return sb.toString();
    }

    /**
     * Returns the eight characters at indexes 28 to 35. An empty input, or one shorter than 36
     * characters, gives an empty string.
     */
    static String extractKeySegment(String ciphertext) {
        return (TextUtils.isEmpty(ciphertext) || ciphertext.length() < 36) ? "" :
                ciphertext.substring(28, 36);
    }

    static String combineStrings(String left, String right) {
        return
                (TextUtils.isEmpty(left) || TextUtils.isEmpty(right)) ?
                        "" : "";
    }

    /**
     * Converts the time to epoch seconds, then to at least eight upper-case hex digits. For
     * example, 4096000 ms becomes 4096 s, which is "00001000".
     */
    static String toHexTime(Date date) {
        return toPaddedHex(date.getTime() / 1000, 4);
    }

    /**
     * A length below 1 returns null, and empty or null content returns only zeros. Otherwise the
     * content is left-padded with zeros, so padLeft("7", 3) gives "007". Content already as long
     * as the length or longer is returned as is.
     */
    public static String padLeft(String content, int length) {
        if (length < 1) {
            return null;
        }
        if (TextUtils.isEmpty(content)) {
            return zeroString(length);
        }
        int len = content.length();
        return (length > len) ?
                (new StringBuffer(zeroString(length - len))
                        .append(content)).toString() : content;
    }

    /**
     * accountInfo must be non-null, because its user id and token are read right away. Repository
     * failures pass their code and message straight to onError, and results go through
     * dispatchResult.
     */
    private static void requestQrCode(String appId, AccountInfo accountInfo, QrCodeParams params,
                                      BiCallback<String, String> onError,
                                      Callback<QrCodeInfo> onSuccess) {
        QrCodeRepository.getInstance()
                .requestQrCode(appId, accountInfo.getUserId(), accountInfo.getUserToken(), params,
                        result -> dispatchResult(onError, onSuccess, result),
                        (code, msg) -> acceptPair(onError, code, msg)
                );
    }

    /**
     * A null or empty key is replaced before signing. In debug builds the fresh signature is
     * verified against the same inputs and the result is logged. Any exception prints its stack
     * trace and returns an empty string, which the generators treat as a failed signature.
     */
    static String signHex(String contentHex, String key, String pubKeySeg, String priKeySeg) {
        try {
            if (TextUtils.isEmpty(key)) {
                key = "";
            }
            Logger.d("before signHex-->" + pubKeySeg.length() + " " + pubKeySeg);
            Logger.d("before signHex content-->" + contentHex);
            String sign = SignHelper.getInstance().signHex(contentHex, key, pubKeySeg, priKeySeg);
            if (SdkConfig.getInstance().isDebug()) {
                Logger.d("-->verifyHex:" + SignHelper.getInstance()
                        .verifyHex(contentHex, key, pubKeySeg, sign));
            }
            return sign;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Both key segments must be present, otherwise the method returns null. With "RSA", the
     * content hex is decoded to bytes, signed by RsaUtil with the private segment, Base64-encoded
     * without wrapping, and returned as the hex of those Base64 bytes. Any other algorithm goes to
     * signHex. Note the parameter order here is private then public, but signHex takes public then
     * private.
     */
    public static String buildSignedQrCode(String signatureAlgorithm, String key,
                                           String contentHex, String privateKeySegment, String publicKeySegment) {
        if (!CheckUtil.allNotEmpty(new String[]{publicKeySegment, privateKeySegment})) {
            // the private key itself is never written to the log
            Log.e("CreateQrcode", String.format("[userPublicKey:%s,  userPrivateKey:%s]    " +
                    "userPublicKey or userPrivateKey is null", publicKeySegment,
                    TextUtils.isEmpty(privateKeySegment) ? privateKeySegment : "***"));
            return null;
        }
        return "RSA".equals(signatureAlgorithm) ?
                HexUtil.toHex(Base64Util.encode(RsaUtil.sign(HexUtil.toBytes(contentHex), privateKeySegment), Base64.NO_WRAP)) :
                signHex(contentHex, key, publicKeySegment, privateKeySegment);
    }

    /**
     * The format string is built from the length, so a length of 3 becomes "%03d" and prints 0 as
     * "000". A length below 1 returns null.
     */
    public static String zeroString(int length) {
        if (length < 1) {
            return null;
        }
        String f = "%0" + length + "d";
        return String.format(f, 0);
    }

    /**
     * An empty result is reported through onError with an empty code and message, so callers get
     * exactly one of the two callbacks.
     */
    private static void dispatchResult(
            BiCallback<String, String> onError,
            Callback<QrCodeInfo> onSuccess,
            QrCodeInfo result) {
        if (CheckUtil.isEmpty(result)) {
            onError.accept("", "");
        } else {
            onSuccess.accept(result);
        }
    }

    /**
     * Each branch formats the current time with the same pattern. Type 8 appends nothing, type 32
     * appends 18 random digits, and any other type appends 6.
     */
    public static String generateQrcodeNo(int qrcodeType) {
        String qrcodeNo;
        if (qrcodeType == 8) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            qrcodeNo = dateFormat.format(calendar.getTime());//pack the date
            Logger.d("qrcodeNo: " + qrcodeNo);
        } else if (qrcodeType == 32) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            qrcodeNo = dateFormat.format(calendar.getTime());
            qrcodeNo += randomDigits(18);//random code
            Logger.d("qrcodeNo: " + qrcodeNo);
        } else {
            SimpleDateFormat dateFormat = new SimpleDateFormat("");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            qrcodeNo = dateFormat.format(calendar.getTime());
            qrcodeNo += randomDigits(6);//random code
            Logger.d("qrcodeNo: " + qrcodeNo);
        }
        return qrcodeNo;
    }

    /**
     * Pads a long to numberOfBytes * 2 upper-case hex digits, the same way as the encoder's
     * version. Calls that resolve inside the generators use this copy.
     */
    public static String toPaddedHex(Long number, int numberOfBytes) {
        String hexNumber = Long.toHexString(number).toUpperCase();
        int paddingLengthHexChars = numberOfBytes * 2 - hexNumber.length();
        if (paddingLengthHexChars > 0) {
            StringBuilder paddingBuilder = new StringBuilder();
            while (paddingLengthHexChars > 0) {
                paddingBuilder.append("0");
                paddingLengthHexChars--;
            }
            paddingBuilder.append(hexNumber);
            hexNumber = paddingBuilder.toString();
        }
        return hexNumber;
    }

    /**
     * Subclasses can override this hook to return a specialised QrCodeInfo. createQrCode calls it
     * before anything else is set.
     */
    protected QrCodeInfo newQrCodeInfo() {
        return new QrCodeInfo();
    }

    /**
     * Empty params, or an empty payload from buildQrCodeData, make the result null. The format is
     * copied before the payload is built. fillQrCodeFields runs before applyExtraFields, so the
     * hook can read or overwrite the default fields.
     */
    @Override
    public final QrCodeInfo createQrCode(AccountInfo accountInfo,
                                         QrCodeParams params) {
        if (CheckUtil.isEmpty(params)) {
            return null;
        }
        QrCodeInfo info = newQrCodeInfo();
        info.setQrcodeFormat(params.getQrcodeFormat());
        String data = buildQrCodeData(accountInfo, params);
        if (!CheckUtil.isNotEmpty(data)) {
            return null;
        }
        fillQrCodeFields(info, params, data);
        applyExtraFields(info, params, data);
        return info;
    }

    protected abstract String buildQrCodeData(AccountInfo accountInfo,
                                              QrCodeParams params);

    /**
     * Sets fixed mode and direction codes. The create time here comes from TimeSource.now() at
     * fill time, separate from the time the subclass wrote into its payload.
     */
    protected void fillQrCodeFields(QrCodeInfo info, QrCodeParams params, String data) {
        info.setQrcodeMode("1");
        info.setDirection("00");
        info.setCreateTime(TimeSource.now());
        info.setExpiresIn(params.getExpiresIn());
        info.setQrcodeData(data);
    }

    protected void applyExtraFields(QrCodeInfo info, QrCodeParams params, String data) {
    }

    /**
     * Returns at once and runs the request through TaskExecutor. The callbacks fire later, from
     * whatever thread the repository uses. The parameter order here is onSuccess then onError,
     * while requestQrCode takes them the other way round.
     */
    public final void generateQrCodeAsync(String appId, AccountInfo accountInfo, QrCodeParams params,
                                          Callback<QrCodeInfo> onSuccess,
                                          BiCallback<String, String> onError) {
        TaskExecutor.execute(() -> requestQrCode(appId, accountInfo, params, onError, onSuccess));
    }

    /**
     * Returns null if the algorithm, key JSON or content hex is empty, or if the parsed key info
     * is invalid. The key resolver's tuple supplies the public segment in its third slot and the
     * private segment in its fourth. A null keyExtractor signs with an empty key.
     */
    public String generateQrCodeContent(String signatureAlgorithm,
                                        String keyInfoJson,
                                        String contentHex,
                                        Mapper<KeyInfo, String> keyExtractor) {
        if (!CheckUtil.allNotEmpty(new String[]{signatureAlgorithm, keyInfoJson, contentHex})) {
            return null;
        }
        KeyInfoResult keyInfo = KeyInfoResult.parse(keyInfoJson);
        if (!keyInfo.isValid()) {
            return null;
        }
        String appId = keyInfo.getData().getAppId();
        String priKeySegment = keyInfo.getData().getPrivateKeySegment();
        String key = (keyExtractor != null) ?
                keyExtractor.apply(keyInfo.getData()) : "";
        Tuple result = CodecHelper
                .KEY_RESOLVER.apply(signatureAlgorithm, priKeySegment, appId);
        return buildSignedQrCode(signatureAlgorithm, key, contentHex,
                (String) result.fourth, (String) result.third);
    }
}
