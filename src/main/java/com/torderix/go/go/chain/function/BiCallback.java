/*
 * A two-argument void callback, the same shape as Functions.BiConsumer.
 */
package com.torderix.go.go.chain.function;

public interface BiCallback<A, B> {
    void accept(A a, B b);
}
