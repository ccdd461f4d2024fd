/*
 * Plugs the Changzhou presenter into the shared ride-code page. Dagger fills presenter in inject,
 * createPresenter attaches this fragment to it, and the three abstract hooks forward to it. A
 * register URL from the presenter opens as a web page.
 */
package com.app.shanghai.metro.ui.ticket.thirdcity.changzhou;

import com.app.shanghai.metro.base.BasePresenter;
import com.app.shanghai.metro.di.component.ActivityComponent;
import com.app.shanghai.metro.ui.ticket.thirdcity.ThirdCityPresenter2;
import com.app.shanghai.metro.ui.ticket.thirdcity.YiTicketFragment;

import javax.inject.Inject;

/**
 * The Changzhou ride code in the launcher's ticket area (see YiTicketFragment).
 */
public class ChangzhouTicketFragment extends YiTicketFragment implements ChangzhouContract.View {
    @Inject
    public ChangzhouTicketPresenter presenter;

    @Override
    public void inject() {
        getComponent(ActivityComponent.class).inject(this);
    }

    @Override
    public BasePresenter createPresenter() {
        // Relies on inject having run first; otherwise presenter is still null.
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
        presenter.initSdk(mActivity);
    }

    @Override
    public void showRegisterUrl(String url) {
        openRegisterPage(url);
    }
}
