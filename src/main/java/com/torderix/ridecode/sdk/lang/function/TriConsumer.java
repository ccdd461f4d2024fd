/*
 * An action on three values that returns nothing.
 */
package com.torderix.ridecode.sdk.lang.function;

public interface TriConsumer<A, B, C> {
    void accept(A a, B b, C c);
}
