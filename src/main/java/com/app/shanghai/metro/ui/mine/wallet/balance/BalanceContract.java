/*
 * The presenter methods are package-private and abstract, so only presenters in this package
 * implement them; the view takes an account info object and a url string.
 */
package com.app.shanghai.metro.ui.mine.wallet.balance;

import com.app.shanghai.metro.base.BasePresenter;
import com.app.shanghai.metro.base.BaseView;
import com.app.shanghai.metro.output.MetroPayAccountInfo;

/**
 * Contract between the balance screen and its presenter.
 */
public interface BalanceContract {

    abstract class BaseWalletPresenter extends BasePresenter<WalletView> {

        abstract void loadAccountInfo();

        abstract void loadUnionPayUrl();
    }

    interface WalletView extends BaseView {
        void showAccountInfo(MetroPayAccountInfo info);

        void openPageUrl(String url);
    }
}
