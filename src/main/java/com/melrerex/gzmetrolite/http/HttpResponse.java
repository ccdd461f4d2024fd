/*
 * Immutable carrier built by HttpClient.request, where missing fields come out as empty strings
 * rather than null.
 */
package com.melrerex.gzmetrolite.http;

/**
 * The server's reply envelope: code ("OK" or an error name), msg, and data as JSON text.
 */
public class HttpResponse {
    private final String code;
    private final String msg;
    private final String data;

    public HttpResponse(String code, String msg, String data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
