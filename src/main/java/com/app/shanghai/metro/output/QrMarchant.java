package com.app.shanghai.metro.output;

import java.io.Serializable;

/** A city whose ride code the user can open: its merchant (city) code and how it is served. */
public class QrMarchant implements Serializable {
    public String merchantId;
    public boolean isInterconnection;
    public boolean isAlipayInsde;
}
