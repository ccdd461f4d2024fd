/*
 * Holds process-wide SDK state in one eagerly created instance: whether init has finished, and the
 * host's NeedAuthCallback. Both fields are volatile, so a write on one thread is seen by readers
 * on others.
 */
package com.torderix.go.go;

import com.torderix.go.go.callback.NeedAuthCallback;
import com.torderix.go.go.util.Logger;

/** Init state and the host's signer for session authorisation. */
public class SdkManager {
    private static final SdkManager INSTANCE = new SdkManager();
    private volatile boolean initialized;
    private volatile NeedAuthCallback needAuthCallback;

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    /** Errors thrown inside an auth task. */
    public static void onError(Throwable e) {
        // Only logs through Logger.d; the error is not rethrown to the caller.
        Logger.d("SdkManager error: " + e);
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Package-private, and nothing here ever sets the flag back to false.
     */
    void setInitialized() {
        initialized = true;
    }

    public NeedAuthCallback getNeedAuthCallback() {
        return needAuthCallback;
    }

    public void setNeedAuthCallback(NeedAuthCallback needAuthCallback) {
        this.needAuthCallback = needAuthCallback;
    }
}
