/*
 * A serializable name and value pair, the item type of categoryResp and LostFindMainContract's
 * lists.
 */
package com.app.shanghai.metro.output;

import java.io.Serializable;

public class commonKeyValue implements Serializable {
    public String name;
    public String value;
}
