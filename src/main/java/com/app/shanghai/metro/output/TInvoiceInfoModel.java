/*
 * applyStatus holds text codes, so compare it with equals("0"), not as a number.
 */
package com.app.shanghai.metro.output;

import java.io.Serializable;

/** One e-invoice: applyStatus "0" issued, "1" being issued, "2" failed; orderType "dayTic" for day tickets. */
public class TInvoiceInfoModel implements Serializable {
    public String id;
    public String orderType;
    public String applyStatus;
    public String previewImageUrl;
}
