/*
 * An untyped Tuple4 whose four slots all hold Object.
 */
package com.torderix.go.go.util.tuple;

public class Tuple extends Tuple4<Object, Object, Object, Object> {
    public Tuple(Object first, Object second, Object third, Object fourth) {
        super(first, second, third, fourth);
    }
}
