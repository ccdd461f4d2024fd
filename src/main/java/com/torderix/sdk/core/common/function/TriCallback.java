/*
 * A callback taking three values.
 */
package com.torderix.sdk.core.common.function;

public interface TriCallback<A, B, C> {
    void accept(A a, B b, C c);
}
