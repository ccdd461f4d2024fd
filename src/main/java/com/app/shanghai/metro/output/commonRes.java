/*
 * Adds no fields to BaseResponse, for replies that carry nothing beyond it.
 */
package com.app.shanghai.metro.output;

import com.app.shanghai.metro.base.BaseResponse;

public class commonRes extends BaseResponse {
}
