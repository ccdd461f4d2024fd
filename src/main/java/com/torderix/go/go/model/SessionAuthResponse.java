/*
 * Carries the session, as an SdkAuth, in data alongside the code and message.
 */
package com.torderix.go.go.model;

public class SessionAuthResponse extends BaseResponse {
    private SdkAuth data;

    public SdkAuth getData() {
        return data;
    }
}
