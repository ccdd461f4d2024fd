/*
 * Holds one page of key-value records; pageCount is a string, so any arithmetic on it needs
 * parsing first.
 */
package com.app.shanghai.metro.output;

import com.app.shanghai.metro.base.BaseResponse;

import java.util.List;

/** One page of lost-and-found categories, and the number of pages. */
public class categoryResp extends BaseResponse {
    public String pageCount;
    public List<commonKeyValue> recordList;
}
