/*
 * Declares the three fragment types DaggerActivityComponent can inject. Each inject method fills
 * the given fragment's injected presenter.
 */
package com.app.shanghai.metro.di.component;

import com.app.shanghai.metro.ui.ticket.thirdcity.guangzhou.GuangZhouTicketFragment;

/**
 * Injects the ride-code fragments of the launcher's ticket tab.
 */
public interface ActivityComponent {
    void inject(GuangZhouTicketFragment fragment);

    void inject(com.app.shanghai.metro.ui.ticket.thirdcity.changzhou.ChangzhouTicketFragment fragment);

    void inject(com.app.shanghai.metro.ui.ticket.thirdcity.suzhou.SuzhouQrCodeFragment fragment);
}
