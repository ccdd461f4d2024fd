/*
 * One entry with an icon, name_cn and a url, all strings.
 */
package com.app.shanghai.metro.output;

import java.io.Serializable;

public class FinancialSupermarketModel implements Serializable {
    public String icon;
    public String name_cn;
    public String url;
}
