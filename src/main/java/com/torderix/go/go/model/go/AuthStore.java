/*
 * Buffers writes in insertion order and saves them only when commit runs. Both methods lock the
 * one instance, so a put made during a commit waits for it to finish.
 */
package com.torderix.go.go.model.go;

import com.torderix.go.go.datastore.DataHelper;
import com.torderix.go.go.model.QrCodeAuth;
import com.torderix.go.go.model.SdkAuth;

import java.util.LinkedHashMap;
import java.util.Map;

/** Sessions and QR code auths by key, written to DataHelper on commit. */
public class AuthStore {
    private static final AuthStore INSTANCE = new AuthStore();
    private final Map<String, Object> pending = new LinkedHashMap<>();

    public static AuthStore getInstance() {
        return INSTANCE;
    }

    /**
     * A second put under the same key replaces the first pending value.
     */
    public synchronized void put(String key, Object auth) {
        pending.put(key, auth);
    }

    public synchronized void commit() {
        for (Map.Entry<String, Object> e : pending.entrySet()) {
            if (e.getValue() instanceof SdkAuth) {
                DataHelper.saveSdkAuth(e.getKey(), (SdkAuth) e.getValue());
            } else {
                // put must take only SdkAuth or QrCodeAuth, since any other value fails this cast
                // with ClassCastException.
                DataHelper.saveQrCodeAuth(e.getKey(), (QrCodeAuth) e.getValue());
            }
        }
        // Clears only after every save has run; if a save throws, the whole batch stays pending.
        pending.clear();
    }
}
