/*
 * Keeps the city state that the ticket presenters share. The current city is read from and written
 * to the AppUserInfoUitl singleton, and switchToNewCity hands MainActivity's ticket cities to the
 * attached view. A city chosen in the chooser comes back through switchCity, which stores it and
 * redraws the ticket area when running inside MainActivity.
 */
package com.app.shanghai.metro.ui.ticket.thirdcity;

import android.app.Activity;

import com.app.shanghai.metro.base.BasePresenter;
import com.app.shanghai.metro.data.DataService;
import com.app.shanghai.metro.output.QrMarchant;
import com.app.shanghai.metro.ui.main.MainActivity;
import com.app.shanghai.metro.utils.AppUserInfoUitl;

/**
 * The part every city's ticket presenter shares: the current city and switching to another. The
 * view is baseView (BasePresenter).
 */
public class ThirdCityPresenter2 extends BasePresenter<ThirdCityContract.BaseView> {
    /**
     * Protected so that city-specific subclasses can make their own backend calls through it.
     */
    protected DataService dataService;

    public ThirdCityPresenter2(DataService dataService) {
        this.dataService = dataService;
    }

    public QrMarchant getCurrentMarchant() {
        return AppUserInfoUitl.getInstance().getCurrentCity();
    }

    /** The page's banners and new-city tip: no backend call for them is named, so none loads. */
    public void loadData() {
    }

    public void onViewVisible() {
    }

    /** Offers the cities that have a ride code here. */
    public void switchToNewCity() {
        // Skipped when no view is attached, so a call after detach does nothing.
        if (baseView != null) {
            baseView.showMarchants(MainActivity.ticketCities());
        }
    }

    /** Makes the city current; the launcher then shows that city's ride code. */
    public void switchCity(QrMarchant marchant, Activity activity) {
        AppUserInfoUitl.getInstance().currentCity = marchant;
        // Outside MainActivity the city is stored, but nothing is redrawn.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).showTicket();
        }
    }
}
