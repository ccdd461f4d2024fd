/*
 * Serialises request parameters into a JSON body through JsonUtil, for subclasses to send.
 */
package com.torderix.go.go.api;

import com.torderix.go.go.util.JsonUtil;

import java.util.Map;

public class BaseApi {
    protected static String buildRequestBody(Map<String, String> params) {
        return JsonUtil.toJson(params);
    }
}
