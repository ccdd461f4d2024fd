/*
 * Bridges account-level calls to the QR code machinery. Certificate lookup and code generation
 * both start from AppUtils.findItem, which gives the account's QR code auth entry. Generation then
 * picks a QrCodeService by the kind string the certificate carries, gives it a JSON key bundle,
 * and copies the QrCodeInfo it produces into a QrCodeResult. The two auth methods wrap the
 * QrCodeAuthManager and SessionAuthManager singletons, turning their callback interfaces into the
 * Runnable and functional consumers the caller passes. Script-based generation always reports
 * failure through onError.
 */
package com.torderix.go.go.util;

import com.torderix.go.go.auth.QrCodeAuthManager;
import com.torderix.go.go.auth.SessionAuthManager;
import com.torderix.go.go.callback.QrCodeAuthCallback;
import com.torderix.go.go.callback.SessionAuthCallback;
import com.torderix.go.go.chain.Functions;
import com.torderix.go.go.datastore.ErrorCode;
import com.torderix.go.go.model.AccountInfo;
import com.torderix.go.go.model.CertInfo;
import com.torderix.go.go.model.KeyInfo;
import com.torderix.go.go.model.QrCodeInfo;
import com.torderix.go.go.model.QrCodeItem;
import com.torderix.go.go.model.QrCodeParams;
import com.torderix.go.go.model.QrCodeResult;
import com.torderix.go.go.model.SdkAuth;
import com.torderix.go.go.qrcode.ConditionalQrCodeGenerator;
import com.torderix.go.go.qrcode.FzQrCodeGenerator;
import com.torderix.go.go.qrcode.KeyedQrCodeGenerator;
import com.torderix.go.go.qrcode.NjMetroQrCodeGenerator;
import com.torderix.go.go.qrcode.PlainQrCodeGenerator;
import com.torderix.go.go.qrcode.QrCodeService;
import com.torderix.go.go.qrcode.SimpleQrCodeGenerator;
import com.torderix.go.go.qrcode.StandardQrCodeGenerator;
import com.torderix.go.go.qrcode.VersionedQrCodeGenerator;

public class SdkUtils {
    public static void log(AccountInfo account, String msg) {
        Logger.d(msg);
    }

    public static void debug(String msg) {
        Logger.d(msg);
    }

    /** The certificate of the account's service, from its QR code auth. */
    public static CertInfo getCertInfo(AccountInfo account) {
        // findItem may give no entry, in which case the account has no certificate and null is
        // returned.
        QrCodeItem item = AppUtils.findItem(account);
        return item == null ? null : item.getCert();
    }

    private static QrCodeService generatorOf(String kind) {
        // String.valueOf turns a null kind into the text "null", which matches no case, so a
        // missing kind falls to default instead of throwing NullPointerException from a switch on
        // a null String.
        switch (String.valueOf(kind)) {
            case "standard":
                return new StandardQrCodeGenerator();
            case "keyed":
                return new KeyedQrCodeGenerator();
            case "versioned":
                return new VersionedQrCodeGenerator();
            case "conditional":
                return new ConditionalQrCodeGenerator();
            case "plain":
                return new PlainQrCodeGenerator();
            case "simple":
                return new SimpleQrCodeGenerator();
            case "fz":
                return new FzQrCodeGenerator();
            case "nj":
                return new NjMetroQrCodeGenerator();
            // An unknown kind yields null, which generateQrCode treats like any other missing
            // piece and answers with null.
            default:
                return null;
        }
    }

    /**
     * Builds a code here with the generator the certificate names, signed with the service key of
     * the QR code auth and the session's private key. null when any of them is missing.
     */
    public static QrCodeResult generateQrCode(AccountInfo account, CertInfo cert) {
        QrCodeItem item = AppUtils.findItem(account);
        SdkAuth session = account.getSession();
        // A null certificate skips the lookup entirely, so the generator is simply treated as
        // missing.
        QrCodeService generator = cert == null ? null : generatorOf(cert.getGenerator());
        // The auth entry, session and generator are all checked before any key is read, so a
        // missing one returns null without an exception; the account itself must not be null, as
        // getSession was already called on it.
        if (item == null || session == null || generator == null) return null;
        // The service key from the auth entry, the account's app id and the session's key pair
        // travel to the generator as one JSON string inside QrCodeParams, together with the
        // certificate and the account's city code.
        KeyInfo keys = new KeyInfo(item.getKey(), account.getAppId(), session.getPrivateKey(), session.getPublicKey());
        QrCodeInfo info = generator.createQrCode(account,
                new QrCodeParams(cert, account.getCityCode(), JsonUtil.toJson(keys)));
        // A generator that produces nothing also gives null, so callers see the same null for
        // every failure.
        if (info == null) return null;
        // Only data, format and expiry are carried over into a fresh result object.
        QrCodeResult result = new QrCodeResult();
        result.setQrcodeData(info.getQrcodeData());
        result.setQrcodeFormat(info.getQrcodeFormat());
        result.setExpiresIn(info.getExpiresIn());
        return result;
    }

    /** No script engine runs here: a script-built code fails. */
    public static void generateQrCodeByJs(String script, AccountInfo account, CertInfo cert,
                                          Functions.Consumer<QrCodeResult> onSuccess,
                                          Functions.BiConsumer<String, String> onError) {
        // onSuccess is never called; the error carries the CREATE_OFFLINECODE_FAIL code and the
        // script text in its message.
        onError.accept(ErrorCode.CREATE_OFFLINECODE_FAIL.getCode(), "no script engine for " + script);
    }

    public static void qrCodeAuth(AccountInfo account, String tag, Runnable onSuccess,
                                  Functions.TriConsumer<Boolean, String, String> onFail) {
        // Each callback method forwards unchanged: success runs onSuccess, and failure passes the
        // needSessionAuth flag, error code and message to onFail in the same order.
        QrCodeAuthManager.getInstance().requestQrCodeAuth(account, tag, new QrCodeAuthCallback() {
            @Override
            public void onSuccess() {
                onSuccess.run();
            }

            @Override
            public void onFail(Boolean needSessionAuth, String errorCode, String msg) {
                onFail.accept(needSessionAuth, errorCode, msg);
            }
        });
    }

    public static void sessionAuth(AccountInfo account, Runnable onSuccess,
                                   Functions.BiConsumer<String, String> onFail, String tag) {
        // Same forwarding for session auth; here tag is passed last, after the callback, whereas
        // qrCodeAuth passes it before the callback.
        SessionAuthManager.getInstance().requestSessionAuth(account, new SessionAuthCallback() {
            @Override
            public void onSuccess() {
                onSuccess.run();
            }

            @Override
            public void onFail(String errorCode, String msg) {
                onFail.accept(errorCode, msg);
            }
        }, tag);
    }
}
