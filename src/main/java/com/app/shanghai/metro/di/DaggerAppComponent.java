/*
 * Builds the app's object graph by hand. A Builder takes a required ContextModule, fills in a
 * default ServiceModule, and the constructor then wires one provider per object. Each provider is
 * wrapped by DoubleCheck, so its object is created on the first get and that same instance is
 * returned afterwards. The context provider feeds the base info provider, and both of these feed
 * the data service and search history providers; the getters only read from these cached
 * providers.
 */
package com.app.shanghai.metro.di;

import android.content.Context;
import android.view.LayoutInflater;

import com.app.shanghai.metro.data.DataService;
import com.app.shanghai.metro.data.SearchHistory;
import com.app.shanghai.metro.injection.module.AppBaseInfoUtilFactory;
import com.app.shanghai.metro.injection.module.ContextFactory;
import com.app.shanghai.metro.injection.module.ContextModule;
import com.app.shanghai.metro.injection.module.DataServiceFactory;
import com.app.shanghai.metro.injection.module.LayoutInflaterFactory;
import com.app.shanghai.metro.injection.module.ServiceModule;
import com.app.shanghai.metro.injection.module.SearchHistoryFactory;
import com.app.shanghai.metro.utils.AppBaseInfoUtil;

import dagger.internal.Preconditions;

import javax.inject.Provider;

// The implementation of the dependency graph.

public final class DaggerAppComponent implements AppComponent {
  private Provider<Context> contextProvider;

  private Provider<AppBaseInfoUtil> baseInfoProvider;

  private Provider<DataService> dataServiceProvider;
  
  private Provider<LayoutInflater> layoutInflaterProvider;
  
  private Provider<SearchHistory> searchHistoryProvider;

  private DaggerAppComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {  
	  // This must be assigned first, because the later factories receive the field's current value
	  // when they are created.
	  this.contextProvider = dagger.internal.DoubleCheck.provider(ContextFactory.create(builder.contextModule));
	    
	    this.baseInfoProvider =
	        dagger.internal.DoubleCheck.provider(AppBaseInfoUtilFactory.create(builder.serviceModule, contextProvider));
	
	    // baseInfoProvider is cached, so the data service and the search history share one
	    // AppBaseInfoUtil instance.
	    this.dataServiceProvider =
	        dagger.internal.DoubleCheck.provider(DataServiceFactory.create(builder.serviceModule, contextProvider, baseInfoProvider));
	    
	    this.layoutInflaterProvider =
                dagger.internal.DoubleCheck.provider(LayoutInflaterFactory.create(builder.contextModule, contextProvider));
	    
	    this.searchHistoryProvider =
                dagger.internal.DoubleCheck.provider(SearchHistoryFactory.create(builder.serviceModule, contextProvider, baseInfoProvider));
  }

  @Override
  public DataService getDataService() {
    // On the first call, this also creates the context and base info objects if they do not exist
    // yet.
    return dataServiceProvider.get();
  }

  @Override
  public AppBaseInfoUtil getAppBaseInfoUtil() {
	  return baseInfoProvider.get();
  }
  
  @Override
  public SearchHistory getSearchHistory() {
      return searchHistoryProvider.get();
  }

  public static final class Builder {
    private ContextModule contextModule;

    private ServiceModule serviceModule;

    private Builder() {}

    public AppComponent build() {
      // The context cannot be defaulted, so building without it fails at once.
      if (contextModule == null) {
        throw new IllegalStateException(ContextModule.class.getCanonicalName() + " must be set");
      }
      // There is no setter for the service module, so build always uses a fresh default.
      if (serviceModule == null) {
        this.serviceModule = new ServiceModule();
      }
      return new DaggerAppComponent(this);
    }

    public Builder setContextModule(ContextModule contextModule) {
      // A null module throws a NullPointerException here rather than later in build.
      this.contextModule = Preconditions.checkNotNull(contextModule);
      return this;
    }

  }
}
