/*
 * Checks a server reply's signature by decoding the base64 "sign" header and verifying it with
 * RsaUtil against the body and the account's public key; missing headers, a missing header value
 * or a null account give false before any decoding.
 */
package com.torderix.go.go.util;

import android.util.Base64;

import com.torderix.go.go.model.AccountInfo;

import java.util.Map;

public class SignUtil {
    /** The reply's "sign" header must be the platform's signature of its body. */
    public static boolean verify(Map<String, String> headers, byte[] body, AccountInfo account) {
        String sign = headers == null ? null : headers.get("sign");
        return sign != null && account != null && RsaUtil.verify(body, Base64Util.decode(sign, Base64.NO_WRAP), account.getPublicKey());
    }
}
