/*
 * Adds a fourth immutable value to Triple; toString prints all four in parentheses, for example
 * (true, x, null, 3).
 */
package com.torderix.go.go.util.tuple;

public class Tuple4<A, B, C, D> extends Triple<A, B, C> {
    public final D fourth;

    public Tuple4(A first, B second, C third, D fourth) {
        super(first, second, third);
        this.fourth = fourth;
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ", " + third + ", " + fourth + ")";
    }
}
