/*
 * Stand-in for the mPaaS H5 container service (no registry serves it): it keeps the providers set on
 * it and makes pages (H5Page) with them.
 */
package com.alipay.mobile.h5container.service;

import android.app.Activity;

import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.provider.H5UaProvider;

import java.util.HashMap;
import java.util.Map;

public class H5Service {
    private final Map<String, Object> providers = new HashMap<>();

    /** The service is its own provider manager. */
    public H5Service getProviderManager() {
        return this;
    }

    public void setProvider(String name, Object provider) {
        providers.put(name, provider);
    }

    public H5Page createPage(Activity activity, H5Bundle bundle) {
        return new H5Page(activity, (H5UaProvider) providers.get(H5UaProvider.class.getName()));
    }
}
