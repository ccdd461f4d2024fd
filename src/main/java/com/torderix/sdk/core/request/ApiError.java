/*
 * Carries a code and a message for failures that aren't plain transport errors, such as the local
 * parse failure in NetRequest.
 */
package com.torderix.sdk.core.request;

import com.torderix.sdk.core.net.NetError;

/** A failure with a code and message of its own. */
public class ApiError extends NetError {
    private final String errorCode;
    private final String errorMessage;

    public ApiError(String errorCode, String errorMessage) {
        // The message also goes to the superclass, so getMessage returns the same text as
        // getErrorMessage.
        super(errorMessage);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
