/*
 * Adds onResult, which carries the success flag, error code and message in one call.
 */
package com.torderix.go.go.callback;

/** A QR code auth callback that also takes the outcome as one call. */
public interface AuthCallback extends QrCodeAuthCallback {
    void onResult(Boolean ok, String errorCode, String msg);
}
