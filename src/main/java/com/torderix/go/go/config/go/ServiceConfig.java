/*
 * Gives a constant service code, the same string on every call.
 */
package com.torderix.go.go.config.go;

public class ServiceConfig {
    /** The service code a session authorisation is asked for. */
    public static String getSessionAuthServiceCode() {
        return "0201";
    }
}
