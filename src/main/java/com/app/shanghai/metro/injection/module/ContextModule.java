package com.app.shanghai.metro.injection.module;

import android.content.Context;
import android.view.LayoutInflater;

/**
 * Dependency injection's application module for application level providing.
 * And share the context in the modules that require it.
 * 
 */
public class ContextModule {

	/**
	 * The actual context.
	 */
	private final Context context;

	/**
	 * Constructor.
	 * @param context The context to hold.
	 */

	public ContextModule(Context context) {
		// The context is held as given. ContextFactory throws when it is null.
		this.context = context;
	}

	/** Get Context.
     * @return Context
     */
	Context getContext() {
		return this.context;
	}

	/**
	 * Uses the context passed in, not the held one. The result is null if the service is
	 * unavailable, and LayoutInflaterFactory then throws.
	 */
	LayoutInflater provideLayoutInflater(Context context){
        return (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
	
}
