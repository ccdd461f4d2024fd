package com.app.shanghai.metro.di;

import com.app.shanghai.metro.ui.activities.H5ActivitiesActivity;
import com.app.shanghai.metro.ui.mine.wallet.balance.BalanceActivity;

/**
 * Injects the screens' presenters; it depends on AppComponent for the DataService.
 */
public interface AppComponent2 {
    void inject(BalanceActivity activity);

    void inject(H5ActivitiesActivity activity);
}
