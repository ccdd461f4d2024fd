/*
 * Creates both Dagger components in onCreate, before any activity starts, and keeps them for the
 * life of the app.
 */
package com.app.shanghai.metro;

import android.app.Application;

import com.app.shanghai.metro.di.AppComponent;
import com.app.shanghai.metro.di.AppComponent2;
import com.app.shanghai.metro.di.DaggerAppComponent;
import com.app.shanghai.metro.di.DaggerAppComponent2;
import com.app.shanghai.metro.injection.module.ContextModule;

/**
 * Builds the app's dependency graph once: AppComponent holds the app singletons, AppComponent2
 * injects the screens from it.
 */
public class MetroApplication extends Application {
    private AppComponent appComponent;
    private AppComponent2 dataServiceComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        // AppComponent must be built first, because AppComponent2 is created from it; with the two
        // lines swapped, it would receive null.
        appComponent = DaggerAppComponent.builder().setContextModule(new ContextModule(this)).build();
        dataServiceComponent = new DaggerAppComponent2(appComponent);
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    /**
     * BaseActivity reaches this through getApplication().
     */
    public AppComponent2 getDataServiceComponent() {
        return dataServiceComponent;
    }
}
