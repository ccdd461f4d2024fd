/*
 * Declares how the other-city wallet loads: the presenter works from a pay channel code, and the
 * view gets a background code plus two financial entries, one for balance and one for bank card.
 */
package com.app.shanghai.metro.ui.mine.wallet.othercity;

import com.app.shanghai.metro.base.BasePresenter;
import com.app.shanghai.metro.base.BaseView;
import com.app.shanghai.metro.output.FinancialSupermarketModel;

/**
 * The other-city wallet and its presenter.
 */
public interface OtherCityPayContract {
    interface WalletView extends BaseView {
        void showPayBackground(String code);

        void showFinancialEntries(FinancialSupermarketModel balance, FinancialSupermarketModel bankCard);
    }

    abstract class BaseWalletPresenter extends BasePresenter<WalletView> {
        abstract void loadPayChannel(String payChannel);
    }
}
