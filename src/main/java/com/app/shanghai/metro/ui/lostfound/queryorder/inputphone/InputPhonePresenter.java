/*
 * Presenter for the phone-number query screen; it holds only the DataService given to its
 * constructor.
 */
package com.app.shanghai.metro.ui.lostfound.queryorder.inputphone;

import com.app.shanghai.metro.data.DataService;

public class InputPhonePresenter extends InputPhoneContract.Presenter {

    private DataService dataService;

    InputPhonePresenter(DataService dataService) {
        this.dataService = dataService;
    }

}
