/*
 * Both fields are filled by name from the reply JSON; errMsg carries the text that ResultCallback
 * passes on as a failure.
 */
package com.app.shanghai.metro.base;

import java.io.Serializable;

/**
 * The envelope of every backend reply: errCode "9999" means success.
 */
public class BaseResponse implements Serializable {
    public String errCode;
    public String errMsg;
}
