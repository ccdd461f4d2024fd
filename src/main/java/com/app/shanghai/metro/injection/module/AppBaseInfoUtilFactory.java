package com.app.shanghai.metro.injection.module;

import android.content.Context;

import com.app.shanghai.metro.utils.AppBaseInfoUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory for providing the <code>AppBaseInfoUtil</code>.
 *
 */
public final class AppBaseInfoUtilFactory implements Factory {
    private final ServiceModule serviceModule;

    private final Provider<Context> contextProvider;

    /**
     * The asserts run only when assertions are enabled, so a null argument otherwise shows up on
     * the first get().
     */
    public AppBaseInfoUtilFactory(ServiceModule serviceModule, Provider<Context> contextProvider) {
        assert serviceModule != null;
        this.serviceModule = serviceModule;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    /**
     * The untyped get() forwards to the typed method, so raw Factory callers get the same result.
     */
    @Override
    public Object get() {
        return provideBaseInfoUtil();
    }

    /**
     * Provides the <code>AppBaseInfoUtil</code>.
     *
     * @return The <code>AppBaseInfoUtil</code>.
     */
    public AppBaseInfoUtil provideBaseInfoUtil() {
        // Every call asks the module again, which builds a new AppBaseInfoUtil each time. A null
        // result throws NullPointerException with this message.
        return Preconditions.checkNotNull(serviceModule.provideAppBaseInfoUtil(contextProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"
        );
    }

    /**
     * Create a new <code>AppBaseInfoUtil</code> provider.
     *
     * @param serviceModule the service module.
     * @param contextProvider the context provider.
     *
     * @return The new provider.
     */
    public static Factory<AppBaseInfoUtil> create(ServiceModule serviceModule,
        Provider<Context> contextProvider) {
        return new AppBaseInfoUtilFactory(serviceModule, contextProvider);
    }

}
