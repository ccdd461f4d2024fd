/*
 * Stand-in for the mPaaS nebula container (no registry serves it): finds a container service by its
 * interface name. The only service here is the one H5Service of the process.
 */
package com.alipay.mobile.nebula.util;

import com.alipay.mobile.h5container.service.H5Service;

public class H5Utils {
    private static final H5Service H5_SERVICE = new H5Service();

    public static Object findServiceByInterface(String name) {
        return H5Service.class.getName().equals(name) ? H5_SERVICE : null;
    }
}
