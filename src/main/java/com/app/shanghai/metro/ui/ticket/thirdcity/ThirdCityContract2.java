/*
 * Pairs an empty view type with a presenter bound to it, so the city-open host gets
 * BasePresenter's behaviour without extra methods.
 */
package com.app.shanghai.metro.ui.ticket.thirdcity;

import com.app.shanghai.metro.base.BasePresenter;
import com.app.shanghai.metro.base.BaseView;

/**
 * The city-open host and its presenter.
 */
public interface ThirdCityContract2 {
    interface ThirdCityContractView extends BaseView {
    }

    abstract class ThirdCityContractPresenter extends BasePresenter<ThirdCityContractView> {
    }
}
