/*
 * Turns one value into another; Mapper has the same shape.
 */
package com.torderix.go.go.common.function;

public interface Func<A, B> {
    B apply(A a);
}
