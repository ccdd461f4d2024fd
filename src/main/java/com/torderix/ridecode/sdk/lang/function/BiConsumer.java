/*
 * An action on two values that returns nothing.
 */
package com.torderix.ridecode.sdk.lang.function;

public interface BiConsumer<A, B> {
    void accept(A a, B b);
}
