package com.app.shanghai.metro.injection.module;

import android.content.Context;
import android.view.LayoutInflater;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory for providing the <code>LayoutInflater</code>.
 */
public final class LayoutInflaterFactory implements Factory {
    private final ContextModule contextModule;

    private final Provider<Context> contextProvider;

    public LayoutInflaterFactory(ContextModule contextModule, Provider<Context> contextProvider) {
        // The asserts run only when assertions are enabled. Otherwise a null argument fails on the
        // first get().
        assert contextModule != null;
        this.contextModule = contextModule;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        return provideLayoutInflater();
    }

    /**
     * Provides the <code>LayoutInflater</code>.
     *
     * @return The <code>LayoutInflater</code>.
     */
    public LayoutInflater provideLayoutInflater() {
        // The context comes from the provider on each call, not from contextModule's held one. If
        // no inflater comes back, this throws NullPointerException with this message.
        return Preconditions.checkNotNull(contextModule.provideLayoutInflater(contextProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"
        );
    }

    /**
     * Create a new <code>LayoutInflater</code> provider.
     *
     * @param contextModule the context module.
     * @param contextProvider the context provider.
     *
     * @return The new provider.
     */
    public static Factory<LayoutInflater> create(ContextModule contextModule,
        Provider<Context> contextProvider) {
        return new LayoutInflaterFactory(contextModule, contextProvider);
    }

}
