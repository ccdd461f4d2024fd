/*
 * Maps string keys to FinancialSupermarketModel entries.
 */
package com.app.shanghai.metro.output;

import com.app.shanghai.metro.base.BaseResponse;

import java.util.Map;

public class SystemConfigRepaymentRsp extends BaseResponse {
    public Map<String, FinancialSupermarketModel> data;
}
