/*
 * The field names keep their mixed case (ChannelPay, IsMaster). Renaming them changes the names
 * that Java serialization writes.
 */
package com.app.shanghai.metro.output;

import java.io.Serializable;

/** A pay channel of a city: its code, whether it is the user's main one, its sign status and contract. */
public class ChannelPayDetail implements Serializable {
    public String ChannelPay;
    public boolean IsMaster;
    public String status;
    public String payChannel;
    public String contractNo;
}
