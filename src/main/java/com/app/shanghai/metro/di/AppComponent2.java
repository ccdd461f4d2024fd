package com.app.shanghai.metro.di;

import com.app.shanghai.metro.ui.mine.wallet.balance.BalanceActivity;
import com.app.shanghai.metro.ui.lostfound.main.LostFindMainActivity;
import com.app.shanghai.metro.ui.lostfound.queryorder.inputphone.InputPhoneQueryActivity;
import com.app.shanghai.metro.ui.rundetails.RunningDetailsActivity;
import com.app.shanghai.metro.ui.running.RunInfoActivity;
import com.app.shanghai.metro.ui.runtimelist.LineListRunActivity;

/**
 * Injects the screens' presenters; it depends on AppComponent for the DataService.
 */
public interface AppComponent2 {
    void inject(BalanceActivity activity);

    // issue 5
    void inject(LineListRunActivity activity);

    void inject(RunningDetailsActivity activity);

    void inject(RunInfoActivity activity);

    void inject(LostFindMainActivity activity);

    void inject(InputPhoneQueryActivity activity);
}
