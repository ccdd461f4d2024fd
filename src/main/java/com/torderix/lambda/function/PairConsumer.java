/*
 * An action taking two values and returning nothing.
 */
package com.torderix.lambda.function;

public interface PairConsumer<A, B> {
    void accept(A a, B b);
}
