/*
 * Stand-in for the mPaaS H5 container (no registry serves it): a native handler of the calls that a
 * page makes with H5Container.call(action, callback). It answers through the context's
 * sendBridgeResult, and returns whether it took the action.
 */
package com.alipay.mobile.h5container.api;

public interface H5Plugin {
    boolean handleEvent(String action, H5BridgeContext context);
}
