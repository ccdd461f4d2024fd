/*
 * The constructor leaves the city unset. newInstance puts the given QrMarchant on a fresh instance
 * through withCity, so build this screen with newInstance and not with the bare constructor.
 */
package com.app.shanghai.metro.ui.ticket.thirdcity.open.citysign;

import com.app.shanghai.metro.output.QrMarchant;
import com.app.shanghai.metro.ui.ticket.thirdcity.open.CityOpenFragment;

/** Opens the ride code of an interconnected city (signed with Alipay), the one in its arguments. */
public class AliPaySignOpenFragment extends CityOpenFragment {
    public AliPaySignOpenFragment() {
        super(null, null);
    }

    public static AliPaySignOpenFragment newInstance(QrMarchant qrMarchant) {
        return withCity(new AliPaySignOpenFragment(), qrMarchant);
    }
}
