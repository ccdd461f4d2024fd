/*
 * Immutable pair of a success value and a message; neither field is checked for null.
 */
package com.torderix.go.go.util.result;

public class Result<A, B> {
    public final A success;
    public final B message;

    public Result(A success, B message) {
        this.success = success;
        this.message = message;
    }
}
