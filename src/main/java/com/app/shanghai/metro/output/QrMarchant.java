/*
 * A serializable city entry with a code, a name and two flags.
 */
package com.app.shanghai.metro.output;

import java.io.Serializable;

/**
 * A city whose ride code the app shows: merchantId is its city code (CityCode), merchantName its
 * name.
 */
public class QrMarchant implements Serializable {
    public String merchantId;
    public String merchantName;
    public boolean isInterconnection;
    public boolean isAlipayInsde;

    /**
     * This is the only constructor and it sets just the id and the name. Both boolean flags start
     * false and must be set afterwards.
     */
    public QrMarchant(String merchantId, String merchantName) {
        this.merchantId = merchantId;
        this.merchantName = merchantName;
    }
}
