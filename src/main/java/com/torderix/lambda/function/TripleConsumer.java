/*
 * An action taking three values and returning nothing.
 */
package com.torderix.lambda.function;

public interface TripleConsumer<A, B, C> {
    void accept(A a, B b, C c);
}
