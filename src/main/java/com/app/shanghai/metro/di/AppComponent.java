/*
 * Declares the three shared objects that the dependency graph hands out: a data service, base app
 * info and search history.
 */
package com.app.shanghai.metro.di;

import com.app.shanghai.metro.data.DataService;
import com.app.shanghai.metro.data.SearchHistory;
import com.app.shanghai.metro.utils.AppBaseInfoUtil;

// The interface of the dependency graph.
public interface AppComponent {

    //Contract

     DataService getDataService();

    AppBaseInfoUtil getAppBaseInfoUtil();

    SearchHistory getSearchHistory();
}
