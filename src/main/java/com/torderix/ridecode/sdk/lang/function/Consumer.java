/*
 * An action on one value that returns nothing.
 */
package com.torderix.ridecode.sdk.lang.function;

public interface Consumer<A> {
    void accept(A a);
}
