/*
 * Carries one trade as four public strings, which BillDetailActivity copies unchanged into its
 * text views.
 */
package com.app.shanghai.metro.output;

import com.app.shanghai.metro.base.BaseResponse;

/** One trade of the wallet's flow; amount is in yuan. */
public class UserFlowDetailResq extends BaseResponse {
    public String tradeNo;
    public String tradeName;
    public String amount;
    public String tradeTime;
}
