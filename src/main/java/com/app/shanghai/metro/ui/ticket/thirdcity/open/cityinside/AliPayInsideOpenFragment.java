/*
 * The constructor leaves the city unset. newInstance puts the given QrMarchant on a fresh instance
 * through withCity, so build this screen with newInstance rather than with the bare constructor.
 */
package com.app.shanghai.metro.ui.ticket.thirdcity.open.cityinside;

import com.app.shanghai.metro.output.QrMarchant;
import com.app.shanghai.metro.ui.ticket.thirdcity.open.CityOpenFragment;

/** Opens the ride code of an interconnected city (paid inside Alipay), the one in its arguments. */
public class AliPayInsideOpenFragment extends CityOpenFragment {
    public AliPayInsideOpenFragment() {
        super(null, null);
    }

    public static AliPayInsideOpenFragment newInstance(QrMarchant qrMarchant) {
        return withCity(new AliPayInsideOpenFragment(), qrMarchant);
    }
}
