/*
 * Supplies a string on each call, taking no input.
 */
package com.torderix.ridecode.sdk.lang.function;

public interface StringSupplier {
    String getAsString();
}
