/*
 * One shared instance builds the header maps. Both overloads start from the same account headers,
 * then add a signature: either one computed from the stored session's private key, or one handed
 * in ready-made by the host.
 */
package com.torderix.go.go.api;

import android.util.Base64;

import com.torderix.go.go.config.go.VersionConfig;
import com.torderix.go.go.model.AccountInfo;
import com.torderix.go.go.model.SdkAuth;
import com.torderix.go.go.util.Base64Util;
import com.torderix.go.go.util.RsaUtil;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The headers of a signed request: the account (app, user, card, city) and a signature. Within a
 * session the SDK signs body + ts with the session's private key; a session request carries the
 * host's signature of the auth string instead.
 */
public class HeaderBuilder {
    private static final HeaderBuilder INSTANCE = new HeaderBuilder();

    public static HeaderBuilder getInstance() {
        return INSTANCE;
    }

    /**
     * Returns a new HashMap on each call, so callers may add entries to it; ids go through
     * String.valueOf, so a null id becomes the text "null".
     */
    private static Map<String, String> accountHeaders(AccountInfo account, String ts) {
        Map<String, String> headers = new HashMap<>();
        headers.put("appId", String.valueOf(account.getAppId()));
        headers.put("userId", String.valueOf(account.getUserId()));
        headers.put("cardId", String.valueOf(account.getCardId()));
        headers.put("cityId", String.valueOf(account.getCityId()));
        headers.put("ts", ts);
        return headers;
    }

    public Map<String, String> buildHeaders(String message, String ts, AccountInfo account) {
        Map<String, String> headers = accountHeaders(account, ts);
        SdkAuth session = account.getSession();
        // Without a stored session no sign header is added, and the headers go out unsigned.
        if (session != null) {
            // The signed bytes are the UTF-8 of message followed directly by ts, e.g. message "{}"
            // and ts "123" sign "{}123"; the receiver must join them the same way to verify.
            byte[] sign = RsaUtil.sign((message + ts).getBytes(StandardCharsets.UTF_8), session.getPrivateKey());
            headers.put("sign", Base64Util.encodeToString(sign, Base64.NO_WRAP));
        }
        return headers;
    }

    public Map<String, String> buildHeaders(String authInfo, String signature, String signType, AccountInfo account) {
        Map<String, String> headers = accountHeaders(account, VersionConfig.getVersion());
        // The host's signature and sign type are put in exactly as given, with no signing by the
        // SDK.
        headers.put("sign", signature);
        headers.put("signType", signType);
        return headers;
    }
}
