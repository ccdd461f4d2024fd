/*
 * A one-argument function from A to B.
 */
package com.torderix.lambda.function;

public interface Mapper<A, B> {
    B apply(A a);
}
