/*
 * Adds an immutable third value to Pair.
 */
package com.torderix.go.go.util.tuple;

public class Triple<A, B, C> extends Pair<A, B> {
    public final C third;

    public Triple(A first, B second, C third) {
        super(first, second);
        this.third = third;
    }
}
