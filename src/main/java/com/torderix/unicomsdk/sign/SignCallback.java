/*
 * One callback per signing, carrying the outcome and a message.
 */
package com.torderix.unicomsdk.sign;

/** How a signing ended. */
public interface SignCallback {
    void onResult(SignResult result, String message);
}
