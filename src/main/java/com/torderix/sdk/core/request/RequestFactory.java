/*
 * Builds a NetRequest against the configured host, appends query parameters to the URL and logs
 * the request under the tag.
 */
package com.torderix.sdk.core.request;

import android.net.Uri;

import com.torderix.go.go.util.SdkUtil;
import com.torderix.sdk.core.common.SdkConfig;
import com.torderix.sdk.core.net.NetRequest;
import com.torderix.sdk.core.net.NetResponse;

import java.util.Map;

public class RequestFactory {
    /** A POST of body to path on the SDK's server, with query in its query string; replies are not signed. */
    public static <T> NetRequest<T> create(String path, Class<T> type, Map<String, String> query, String body,
                                           NetResponse.Listener<T> listener, NetResponse.ErrorListener errorListener,
                                           boolean signed, String tag) {
        // The host and path are joined as text, with no separator added between them.
        Uri.Builder url = Uri.parse(SdkConfig.getInstance().getOptions().getHost() + path).buildUpon();
        for (Map.Entry<String, String> e : query.entrySet()) {
            // appendQueryParameter percent-encodes each key and value; an empty map adds no query
            // string.
            url.appendQueryParameter(e.getKey(), e.getValue());
        }
        // Logs the full URL and the body at debug level, prefixed with the tag in brackets.
        SdkUtil.logDebug("[" + tag + "] " + url + " " + body);
        return new NetRequest<>(url.toString(), type, body, listener, errorListener);
    }
}
