/*
 * A two-value callback; nothing here fixes the types of A and B.
 */
package com.torderix.sdk.core.function.consumer;

/** A failure's code and message, as a caller receives it. */
public interface ResultConsumer<A, B> {
    void accept(A code, B message);
}
