/*
 * A callback taking two values.
 */
package com.torderix.sdk.core.common.function;

public interface BiCallback<A, B> {
    void accept(A a, B b);
}
