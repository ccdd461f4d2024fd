/*
 * All three values are strings, so the amount must be parsed before any arithmetic.
 */
package com.app.shanghai.metro.output;

import com.app.shanghai.metro.base.BaseResponse;

/** The wallet's deposit: its amount in yuan, what it is for and how it is returned. */
public class CashPledgeDetailRes extends BaseResponse {
    public String cashPledge;
    public String cashPledgeInfo;
    public String returnCashPledge;
}
