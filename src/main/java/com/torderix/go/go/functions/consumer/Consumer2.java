/*
 * A two-argument void callback.
 */
package com.torderix.go.go.functions.consumer;

public interface Consumer2<A, B> {
    void accept(A a, B b);
}
