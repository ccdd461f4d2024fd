/*
 * Adds the union pay page URL, as a string, to BaseResponse.
 */
package com.app.shanghai.metro.output;

import com.app.shanghai.metro.base.BaseResponse;

public class UnionMetropayAccessUrlRes extends BaseResponse {
    public String unionPageUrl;
}
