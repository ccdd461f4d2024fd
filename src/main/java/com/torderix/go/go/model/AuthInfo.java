/*
 * Has no setter, so userId is only filled in by deserialisation.
 */
package com.torderix.go.go.model;

/** What the host's signed auth string says: whose it is. */
public class AuthInfo {
    private String userId;

    public String getUserId() {
        return userId;
    }
}
