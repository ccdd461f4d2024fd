package com.app.shanghai.metro.injection.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory for providing the <code>Context</code>.
 *
 */
public final class ContextFactory implements Factory {
    private final ContextModule contextModule;

    public ContextFactory(ContextModule contextModule) {
        // The assert runs only when assertions are enabled. Otherwise a null module fails on the
        // first get().
        assert contextModule != null;
        this.contextModule = contextModule;
        
    }

    @Override
    public Object get() {
        return provideContext();
    }

    /**
     * Provides the <code>Context</code>.
     *
     * @return The <code>Context</code>.
     */
    public Context provideContext() {
        // Returns the module's held context on every call. A null context makes this throw
        // NullPointerException with this message.
        return Preconditions.checkNotNull(contextModule.getContext(),
            "Cannot return null from a non-@Nullable @Provides method"
        );
    }

    /**
     * Create a new <code>Context</code> provider.
     *
     * @param contextModule the context module.
     *
     * @return The new provider.
     */
    public static Factory<Context> create(ContextModule contextModule) {
        return new ContextFactory(contextModule);
    }

}
