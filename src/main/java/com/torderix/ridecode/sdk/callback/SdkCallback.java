package com.torderix.ridecode.sdk.callback;

import com.torderix.sdk.core.callback.SyncCallback;

/** The host's signer, given with a ride code request. */
public interface SdkCallback extends SyncCallback {
}
