package com.app.shanghai.metro.injection.module;

import android.content.Context;

import com.app.shanghai.metro.data.DataService;
import com.app.shanghai.metro.utils.AppBaseInfoUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory for providing the {@link DataService}.
 */
public final class DataServiceFactory implements Factory {
    private final ServiceModule serviceModule;

    private final Provider<Context> contextProvider;

    private final Provider<AppBaseInfoUtil> baseInfoProvider;

    public DataServiceFactory(ServiceModule serviceModule, Provider<Context> contextProvider,
        Provider<AppBaseInfoUtil> baseInfoProvider) {
        // The asserts run only when assertions are enabled. Otherwise a null argument fails on the
        // first get().
        assert serviceModule != null;
        this.serviceModule = serviceModule;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert baseInfoProvider != null;
        this.baseInfoProvider = baseInfoProvider;
    }

    @Override
    public Object get() {
        return provideDataService();
    }

    /**
     * Provides the {@link DataService}.
     *
     * @return The {@link DataService}.
     */
    public DataService provideDataService() {
        // The context is fetched before the base info, and both come from their providers on each
        // call. The module builds a new DataService every time, and a null result throws
        // NullPointerException with this message.
        return Preconditions.checkNotNull(serviceModule.provideDataService(contextProvider.get(), baseInfoProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"
        );
    }

    /**
     * Create a new {@link DataService} provider.
     *
     * @param serviceModule the service module.
     * @param contextProvider the context provider.
     * @param baseInfoProvider the base info provider.
     *
     * @return The new provider.
     */
    public static Factory<DataService> create(ServiceModule serviceModule, Provider<Context> contextProvider,
        Provider<AppBaseInfoUtil> baseInfoProvider) {
        return new DataServiceFactory(serviceModule, contextProvider, baseInfoProvider);
    }

}
