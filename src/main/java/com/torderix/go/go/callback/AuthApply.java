/*
 * Receives the signed auth string, its signature and its sign type from an AppAuthListener.
 */
package com.torderix.go.go.callback;

public interface AuthApply {
    void authorize(String authStr, String signature, String signType);
}
