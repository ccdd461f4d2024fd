/*
 * Adds no methods, so it is AuthListener under another name.
 */
package com.torderix.go.go.callback;

public interface AuthResultCallback extends AuthListener {
}
