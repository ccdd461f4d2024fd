/*
 * Declares what a city ticket screen must display: banners in several slots, the list of cities to
 * choose from, a switch confirmation and a tip for a new city. YiTicketFragment implements all of
 * it and leaves the banners and the tip empty. CityChooseDialog calls back into
 * showSwitchCityDialog.
 */
package com.app.shanghai.metro.ui.ticket.thirdcity;

import com.app.shanghai.metro.output.BannerAd;
import com.app.shanghai.metro.output.QrMarchant;

import java.util.List;

/**
 * What every city's ticket screen shows for ThirdCityPresenter2. A view is also the listener of
 * the city chooser: a chosen city comes back to it as showSwitchCityDialog.
 */
public interface ThirdCityContract {
    interface BaseView extends com.app.shanghai.metro.base.BaseView {
        void showBanners(BannerAd bottomLeft, BannerAd topLeft, BannerAd topRight, BannerAd bgColor,
                         List<BannerAd> singleImage, BannerAd outerscropd);

        /** The cities to choose from. */
        void showMarchants(List<QrMarchant> marchants);

        /** Asks whether to switch to this city. */
        void showSwitchCityDialog(QrMarchant marchant);

        void showNewCityTip(String cityName);
    }
}
