/*
 * Prepares a request. The params become a JSON body, and buildParams makes a query holding the
 * current millisecond timestamp and a digest of the body followed by that timestamp, so the same
 * body signs differently each millisecond. buildEncryptedParams adds cpw to that query.
 */
package com.torderix.sdk.core.common;

import com.torderix.go.go.util.DigestUtil;
import com.torderix.go.go.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/** The JSON body of a request and its query: ts and sign (SHA-256 of body + ts), with cpw when encrypted. */
public class RequestParamsHelper {
    public static String toJson(Map<String, String> params) {
        return JsonUtil.toJson(params);
    }

    public static Map<String, String> buildParams(String json) {
        String ts = String.valueOf(System.currentTimeMillis());
        Map<String, String> query = new HashMap<>();
        query.put("ts", ts);
        // Example: body {"a":"1"} at ts 1000 is digested as the text {"a":"1"}1000.
        query.put("sign", DigestUtil.digest(json + ts));
        return query;
    }

    public static Map<String, String> buildEncryptedParams(String json, String cpw) {
        Map<String, String> query = buildParams(json);
        query.put("cpw", cpw);
        return query;
    }
}
