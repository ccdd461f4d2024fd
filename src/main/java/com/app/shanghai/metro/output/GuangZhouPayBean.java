/*
 * isdefault and signstatus are strings, not booleans, so callers must compare their text.
 */
package com.app.shanghai.metro.output;

import java.io.Serializable;

/** A Guangzhou pay channel as the Guangzhou SDK lists it. */
public class GuangZhouPayBean implements Serializable {
    public String isdefault;
    public String channel;
    public String name;
    public String signstatus;
}
