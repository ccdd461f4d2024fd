package com.app.shanghai.metro.output;

import com.app.shanghai.metro.base.BaseResponse;

/**
 * A reply that carries a page's address.
 */
public class getUrlRes extends BaseResponse {
    public String url;
}
