/*
 * For example, a payAmount of "250" means 2.50 yuan. assetsFlowId is a long and is 0 until set.
 */
package com.app.shanghai.metro.output;

/** One ride of another city's bill: times are yyyyMMddHHmmss, payAmount is in fen. */
public class SzBillDetail {
    public String startStrationName;
    public String endStationName;
    public String startStationTime;
    public String endStationTime;
    public String payAmount;
    public long assetsFlowId;
}
