/*
 * Two notice lists, typed as ArrayList. Either one stays null until it is set.
 */
package com.app.shanghai.metro.output;

import com.app.shanghai.metro.base.BaseResponse;

import java.util.ArrayList;

public class GetNoticesRes extends BaseResponse {
    /** The notices of one line (getLineNotices). */
    public ArrayList<Notice> metroLineState;
    /** The notices asked for by getNotices. */
    public ArrayList<Notice> noticeList;
}
