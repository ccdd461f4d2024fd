/*
 * Defines the view callbacks the Guangzhou ticket presenter calls after setup, after fetching the
 * help link, and once per payment channel to add.
 */
package com.app.shanghai.metro.ui.ticket.thirdcity.guangzhou;

import com.app.shanghai.metro.ui.ticket.thirdcity.ThirdCityContract;

public interface GuangZhouTicketContract extends ThirdCityContract {
    interface GuangZhouTicketView extends ThirdCityContract.BaseView {
        void onInitialized();

        void showHelpUrl(String url);

        void addPayChannel(String id, String name);
    }
}
