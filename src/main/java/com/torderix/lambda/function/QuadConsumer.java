/*
 * An action taking four values and returning nothing.
 */
package com.torderix.lambda.function;

public interface QuadConsumer<A, B, C, D> {
    void accept(A a, B b, C c, D d);
}
