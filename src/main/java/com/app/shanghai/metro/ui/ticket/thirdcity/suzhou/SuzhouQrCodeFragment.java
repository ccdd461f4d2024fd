/*
 * Shows the Suzhou ride code by plugging one injected presenter into YiTicketFragment's hooks. The
 * base class drives the ticket flow, and each hook forwards to that same presenter.
 */
package com.app.shanghai.metro.ui.ticket.thirdcity.suzhou;

import com.app.shanghai.metro.base.BasePresenter;
import com.app.shanghai.metro.di.component.ActivityComponent;
import com.app.shanghai.metro.ui.ticket.thirdcity.ThirdCityPresenter2;
import com.app.shanghai.metro.ui.ticket.thirdcity.YiTicketFragment;

import javax.inject.Inject;

/**
 * The Suzhou ride code in the launcher's ticket area (see YiTicketFragment).
 */
public class SuzhouQrCodeFragment extends YiTicketFragment implements SuzhouQrCodeContract.View {
    @Inject
    public SuzhouQrCodePresenter presenter;

    @Override
    public void inject() {
        getComponent(ActivityComponent.class).inject(this);
    }

    /**
     * inject must have run first, or presenter is still null. ticketPresenter returns this same
     * object.
     */
    @Override
    public BasePresenter createPresenter() {
        presenter.attachView(this);
        return presenter;
    }

    @Override
    protected ThirdCityPresenter2 ticketPresenter() {
        return presenter;
    }

    @Override
    protected void consultQrCode() {
        presenter.consultQrCode();
    }

    @Override
    protected void initSdk() {
        // mActivity is the base fragment's activity, and the SDK is set up against it.
        presenter.initSdk(mActivity);
    }

    @Override
    public void showRegisterPage(String url) {
        openRegisterPage(url);
    }
}
