/*
 * Stores nothing: read always returns an empty string, whatever certificate the store was built
 * with.
 */
package com.torderix.ridecode.sdk.model.store;

import com.torderix.ridecode.sdk.model.CertInfo;

/** The stored script of a certificate; none is stored here, as no script engine runs. */
public class ScriptStore {
    public ScriptStore(CertInfo certInfo) {
    }

    public String read() {
        return "";
    }
}
