/*
 * Creates the service objects from a context, returning a new instance on every call; the data
 * service and search history also take the AppBaseInfoUtil passed in. DaggerAppComponent wraps
 * these calls in DoubleCheck providers, which keep the first results.
 */
package com.app.shanghai.metro.injection.module;

import android.content.Context;

import com.app.shanghai.metro.data.DataService;
import com.app.shanghai.metro.data.SearchHistory;
import com.app.shanghai.metro.utils.AppBaseInfoUtil;

/**
 * Module for providing the logic's service e.g. the data service.
 */
public class ServiceModule {

	   public DataService provideDataService(Context context, AppBaseInfoUtil baseInfoUtil ) {
	        return new DataService(context, baseInfoUtil);
	    }
	    
	    public AppBaseInfoUtil provideAppBaseInfoUtil(Context context) {
	        return new AppBaseInfoUtil(context);
	    }
	    
	    public SearchHistory provideSearchHistory(Context context, AppBaseInfoUtil baseInfoUtil ) {
	        return new SearchHistory(context, baseInfoUtil);
	    }

}
