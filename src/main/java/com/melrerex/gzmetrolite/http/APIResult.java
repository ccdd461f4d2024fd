/*
 * Mutable result with one constructor per number of known fields; fields left out stay at their
 * defaults, code 0 and null message or data, and setters can fill them in later.
 */
package com.melrerex.gzmetrolite.http;

/**
 * What GzPresenter hands to its callers: 10000 with the server's data, 2000x for the SDK's own
 * errors or a server refusal.
 */
public class APIResult {
    /**
     * Zero after the no-argument constructor, which matches neither the 10000 nor the 2000x codes.
     */
    private int code;
    private String message;
    private String data;

    public APIResult() {
    }

    public APIResult(int code) {
        this.code = code;
    }

    public APIResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public APIResult(int code, String message, String data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
