/*
 * The outcomes a signing reports through SignCallback.onResult, with one value for each kind of
 * failure.
 */
package com.torderix.unicomsdk.sign;

public enum SignResult {
    SUCCESS, APP_NOT_INSTALLED, KEY_ERROR, USER_CANCEL, FAILED, PARAMS_ERROR
}
