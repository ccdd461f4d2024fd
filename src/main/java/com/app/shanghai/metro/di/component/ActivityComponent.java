package com.app.shanghai.metro.di.component;

import com.app.shanghai.metro.ui.ticket.thirdcity.guangzhou.GuangZhouTicketFragment;

/**
 * Injects the ride-code fragments of the launcher's ticket tab.
 */
public interface ActivityComponent {
    void inject(GuangZhouTicketFragment fragment);
}
