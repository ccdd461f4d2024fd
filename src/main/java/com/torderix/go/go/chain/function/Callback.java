/*
 * A one-argument void callback, the same shape as Functions.Consumer.
 */
package com.torderix.go.go.chain.function;

public interface Callback<A> {
    void accept(A a);
}
