/*
 * dealTime is either 8 or 14 characters long, so parsing code must accept both lengths.
 */
package com.app.shanghai.metro.output;

import java.io.Serializable;

/** A line running notice: its state, when it was dealt with (yyyyMMdd[HHmmss]) and its text. */
public class Notice implements Serializable {
    public String state;
    public String dealTime;
    public String remark;
}
