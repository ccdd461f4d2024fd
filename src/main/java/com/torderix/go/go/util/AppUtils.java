/*
 * Provides helpers for session and QR-auth state. checkQrAuth reads the saved auth through
 * DataHelper and uses findItem to pick the account's service item. It also records that item's
 * rule type in RuleConfig. Both checks return StatusResult tuples whose slots are described at
 * each method.
 */
package com.torderix.go.go.util;

import com.torderix.go.go.datastore.DataHelper;
import com.torderix.go.go.error.ErrorCode;
import com.torderix.go.go.model.AccountInfo;
import com.torderix.go.go.model.AuthInfo;
import com.torderix.go.go.model.QrCodeAuth;
import com.torderix.go.go.model.QrCodeItem;
import com.torderix.go.go.model.SdkAuth;
import com.torderix.go.go.model.go.RuleConfig;
import com.torderix.go.go.util.result.StatusResult;

public class AppUtils {
    public interface AuthChecker {
        StatusResult<Boolean, String, String, String> check(AccountInfo account);
    }

    public static void debug(String msg) {
        Logger.d(msg);
    }

    public static String decryptKey(String encryptedKey, String key) {
        // Gives null instead of throwing when the data or the key do not fit, through
        // CryptoUtil.decrypt.
        return CryptoUtil.decrypt(encryptedKey, key);
    }

    /** When a validity of `duration` seconds, asked for at `requestTime`, ends (ms); 0 if unreadable. */
    public static long computeDuration(long requestTime, long clockTime, String duration) {
        try {
            // For example, requestTime 1000000 and duration "60" give 1060000. Only requestTime
            // and duration are used in the sum.
            return requestTime + Long.parseLong(duration) * 1000;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Session check: (valid, reason, user, access app id). */
    public static AuthChecker getAuthChecker(AccountInfo account) {
        return a -> {
            SdkAuth session = a.getSession();
            // The session counts only when it is present and its public key, private key and
            // access app id are all non-empty.
            boolean valid = session != null && CheckUtil.allNotEmpty(
                    new String[]{session.getPublicKey(), session.getPrivateKey(), session.getAccessAppId()});
            return new StatusResult<>(valid, valid ? "" : "no session", a.getUserId(),
                    valid ? session.getAccessAppId() : "");
        };
    }

    /** The saved QR code auth item of the account's service, null when there is none. */
    public static QrCodeItem findItem(AccountInfo account) {
        QrCodeAuth auth = DataHelper.getQrCodeAuth(account.getQrKey());
        if (auth == null || auth.getItems() == null) return null;
        for (QrCodeItem item : auth.getItems()) {
            // The first item whose code equals the service id wins. The comparison is null-safe,
            // so a null code matches a null service id.
            if (CheckUtil.isEqual(item.getCode(), account.getServiceId())) return item;
        }
        return null;
    }

    /**
     * QR code auth status: (valid, failure code, failed for good, QR code auth needed). No auth or
     * an expired one needs a new auth; an auth without the account's service is a failure.
     */
    public static StatusResult<Boolean, String, Boolean, Boolean> checkQrAuth(AccountInfo account) {
        if (DataHelper.getQrCodeAuth(account.getQrKey()) == null) {
            // Having no auth at all is not a failure. The fourth slot asks the caller to fetch a
            // new QR code auth.
            return new StatusResult<>(false, "", false, true);
        }
        QrCodeItem item = findItem(account);
        if (item == null || CheckUtil.isEmpty(item.getKey())) {
            // The third slot is true here, marking a failure that a new auth will not cure.
            return new StatusResult<>(false, ErrorCode.QR_AUTH_SERVICE_UNSUPPORTED.getCode(), true, false);
        }
        // Runs before the expiry test, so the rule type is recorded even for an expired item.
        RuleConfig.getInstance().put(account.getServiceId(), item.getRuleType());
        // duration holds an end time in epoch milliseconds. A value that is not a number throws
        // NumberFormatException from here. An end time already past gives (false, "", false,
        // true).
        boolean expired = Long.parseLong(item.getDuration()) < System.currentTimeMillis();
        return new StatusResult<>(!expired, "", false, expired);
    }

    public static AuthInfo parseAuthInfo(String authInfo) {
        try {
            // Any runtime failure while parsing, such as malformed JSON, becomes null.
            return JsonUtil.fromJson(authInfo, AuthInfo.class);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
