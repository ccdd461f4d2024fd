/*
 * Supplies a SearchHistory on demand by asking ServiceModule to build one from a Context and an
 * AppBaseInfoUtil. create() or the constructor stores the module and both providers. get() and
 * provideSearchHistory() then do the work on every call, and the factory itself caches nothing
 * between calls.
 */
package com.app.shanghai.metro.injection.module;

import android.content.Context;

import com.app.shanghai.metro.data.SearchHistory;
import com.app.shanghai.metro.utils.AppBaseInfoUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory for providing the <code>SearchHistory</code>.
 *
 */
public final class SearchHistoryFactory implements Factory {
    /**
     * The module that actually builds each SearchHistory. It is held for the factory's lifetime.
     */
    private final ServiceModule serviceModule;

    private final Provider<Context> contextProvider;

    /**
     * This provider is read on every call, so a changed AppBaseInfoUtil is seen by the next
     * SearchHistory.
     */
    private final Provider<AppBaseInfoUtil> baseInfoProvider;

    public SearchHistoryFactory(ServiceModule serviceModule, Provider<Context> contextProvider,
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
        // The class implements Factory without a type argument, so get() is declared to return
        // Object. Callers that go through create() still see Factory<SearchHistory>.
        return provideSearchHistory();
    }

    /**
     * Provides the <code>SearchHistory</code>.
     *
     * @return The <code>SearchHistory</code>.
     */
    public SearchHistory provideSearchHistory() {
        // The context is fetched before the base info, and both come from their providers on each
        // call. The module builds a new SearchHistory every time, and a null result throws
        // NullPointerException with this message.
        return Preconditions.checkNotNull(serviceModule.provideSearchHistory(contextProvider.get(), baseInfoProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"
        );
    }

    /**
     * Create a new <code>SearchHistory</code> provider.
     *
     * @param serviceModule the service module.
     * @param contextProvider the context provider.
     * @param baseInfoProvider the base info provider.
     *
     * @return The new provider.
     */
    public static Factory<SearchHistory> create(ServiceModule serviceModule,
        Provider<Context> contextProvider, Provider<AppBaseInfoUtil> baseInfoProvider) {
        // This is the same as calling the constructor directly. The returned factory is typed so
        // its get() yields a SearchHistory without a cast.
        return new SearchHistoryFactory(serviceModule, contextProvider, baseInfoProvider);
    }

}
