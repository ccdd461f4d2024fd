/*
 * A serializable order record made entirely of strings, plus one flag.
 */
package com.app.shanghai.metro.output;

import java.io.Serializable;

/** An order an invoice covers: a day ticket (cardType "01", "03") or a ride. */
public class AppOrderModel implements Serializable {
    public String flowId;
    public String recordId;
    public String cardType;
    public String createTime;
    public String amount;
    public String startStationName;
    public String endStationName;
    public String endTime;
    public String tickAmt;
    public String travelTicketTitle;
    /**
     * isSelected is not transient, so it is serialized with the order. It defaults to false.
     */
    public boolean isSelected;
}
