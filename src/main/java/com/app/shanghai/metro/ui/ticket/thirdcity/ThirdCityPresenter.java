/*
 * Holds the DataService given at construction and adds no methods of its own to the contract
 * presenter base.
 */
package com.app.shanghai.metro.ui.ticket.thirdcity;

import com.app.shanghai.metro.data.DataService;

public class ThirdCityPresenter extends ThirdCityContract2.ThirdCityContractPresenter {

    private DataService dataService;

    public ThirdCityPresenter(DataService dataService) {
        this.dataService = dataService;
    }
}
