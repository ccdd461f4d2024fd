/*
 * A four-part tuple with two derived fields: valid is true only when first equals Boolean.TRUE, so
 * null or false give false, and reason is second as text, which is the string "null" when second
 * is null.
 */
package com.torderix.go.go.util.result;

import com.torderix.go.go.util.tuple.Tuple4;

/** An auth status: first tells whether it is valid, second gives the reason (a code) when not. */
public class StatusResult<A, B, C, D> extends Tuple4<A, B, C, D> {
    public final boolean valid;
    public final String reason;

    public StatusResult(A first, B second, C third, D fourth) {
        super(first, second, third, fourth);
        valid = Boolean.TRUE.equals(first);
        reason = String.valueOf(second);
    }
}
