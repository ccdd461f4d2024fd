/*
 * A network failure: the public constructor wraps a cause, while subclasses may give only a
 * message.
 */
package com.torderix.ridecode.sdk.net;

public class NetException extends Exception {
    public NetException(Throwable cause) {
        super(cause);
    }

    protected NetException(String message) {
        super(message);
    }
}
