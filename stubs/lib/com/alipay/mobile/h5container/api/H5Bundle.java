/*
 * Stand-in for the mPaaS H5 container (com.alipay.mobile.h5container, nebula; no registry serves
 * mPaaS): the parameters a page is made with. The stand-in page has no container chrome (title bar,
 * tool bar, pull to refresh), so it keeps them without reading them.
 */
package com.alipay.mobile.h5container.api;

import android.os.Bundle;

public class H5Bundle {
    private Bundle params;

    public void setParams(Bundle params) {
        this.params = params;
    }
}
