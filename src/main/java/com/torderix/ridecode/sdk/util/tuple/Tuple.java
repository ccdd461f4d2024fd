/*
 * Extends Tuple4 with a fifth Object, as AuthChecker.check returns; the inherited toString still
 * prints only the first four values.
 */
package com.torderix.ridecode.sdk.util.tuple;

import com.torderix.go.go.util.tuple.Tuple4;

public class Tuple extends Tuple4<Object, Object, Object, Object> {
    public final Object fifth;

    public Tuple(Object first, Object second, Object third, Object fourth, Object fifth) {
        super(first, second, third, fourth);
        this.fifth = fifth;
    }
}
