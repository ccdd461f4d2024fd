/*
 * A three-argument void callback, the same shape as Functions.TriConsumer.
 */
package com.torderix.go.go.chain.function;

public interface Notifier<A, B, C> {
    void accept(A a, B b, C c);
}
