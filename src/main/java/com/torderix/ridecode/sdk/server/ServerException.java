/*
 * Adds the server's error code to NetException; the message becomes the exception message, so
 * getErrorMessage and getMessage return the same text and there is no cause.
 */
package com.torderix.ridecode.sdk.server;

import com.torderix.ridecode.sdk.net.NetException;

/** A failure the server (or the reply check) reported, with its code. */
public class ServerException extends NetException {
    private final String errorCode;

    public ServerException(String errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
