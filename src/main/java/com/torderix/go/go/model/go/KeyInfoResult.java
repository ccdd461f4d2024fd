/*
 * Wraps a parse that never throws: a RuntimeException from JsonUtil leaves data null, so callers
 * must check isValid before using getData.
 */
package com.torderix.go.go.model.go;

import com.torderix.go.go.model.KeyInfo;
import com.torderix.go.go.util.CheckUtil;
import com.torderix.go.go.util.JsonUtil;

public class KeyInfoResult {
    private final KeyInfo data;

    private KeyInfoResult(KeyInfo data) {
        this.data = data;
    }

    /** Reads the KeyInfo JSON; it is valid with a private key to sign with. */
    public static KeyInfoResult parse(String json) {
        try {
            return new KeyInfoResult(JsonUtil.fromJson(json, KeyInfo.class));
        } catch (RuntimeException e) {
            return new KeyInfoResult(null);
        }
    }

    public boolean isValid() {
        // Both a failed parse and a parsed KeyInfo without a private key segment count as invalid.
        return data != null && CheckUtil.isNotEmpty(data.getPrivateKeySegment());
    }

    public KeyInfo getData() {
        return data;
    }
}
