/*
 * Turns one value into another; it has the same shape as Func.
 */
package com.torderix.go.go.chain.function;

public interface Mapper<A, B> {
    B apply(A a);
}
