/*
 * URL-encodes text as UTF-8. Every JVM supports UTF-8, so the checked exception is rethrown
 * unchecked.
 */
package com.torderix.go.go.api.go;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlCoder {
    public static String urlEncode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
