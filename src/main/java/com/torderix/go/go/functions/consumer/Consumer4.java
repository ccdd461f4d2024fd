/*
 * A four-argument void callback that takes its values in order.
 */
package com.torderix.go.go.functions.consumer;

public interface Consumer4<A, B, C, D> {
    void accept(A a, B b, C c, D d);
}
