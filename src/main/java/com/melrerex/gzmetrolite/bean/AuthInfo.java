/*
 * A plain holder for a name and an ID card number, both fixed at construction.
 */
package com.melrerex.gzmetrolite.bean;

/**
 * Real-name details sent with the user init.
 */
public class AuthInfo {
    private String name;
    private String idcard;

    public AuthInfo(String name, String idcard) {
        this.name = name;
        this.idcard = idcard;
    }

    public String getName() {
        return name;
    }

    public String getIdcard() {
        return idcard;
    }
}
