package com.torderix.sdk.core.callback;

import com.torderix.go.go.callback.NeedAuthCallback;

/** The host's signer for the session authorisation a request may need. */
public interface SyncCallback extends NeedAuthCallback {
}
