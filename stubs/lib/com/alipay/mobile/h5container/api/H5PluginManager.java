/*
 * Stand-in for the mPaaS H5 container (no registry serves it): the plugins of one page, asked in the
 * order they were registered until one takes the call.
 */
package com.alipay.mobile.h5container.api;

import java.util.ArrayList;
import java.util.List;

public class H5PluginManager {
    private final List<H5Plugin> plugins = new ArrayList<>();

    public void register(List<H5Plugin> list) {
        plugins.addAll(list);
    }

    boolean dispatch(String action, H5BridgeContext context) {
        for (H5Plugin plugin : plugins) {
            if (plugin.handleEvent(action, context)) return true;
        }
        return false;
    }
}
