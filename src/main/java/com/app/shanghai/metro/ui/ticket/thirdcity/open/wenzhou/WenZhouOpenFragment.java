/*
 * Pins the shared city-opening screen to Wenzhou. The no-argument constructor passes Wenzhou's
 * code and name from CityCode to CityOpenFragment.
 */
package com.app.shanghai.metro.ui.ticket.thirdcity.open.wenzhou;

import com.app.shanghai.metro.ui.ticket.thirdcity.CityCode;
import com.app.shanghai.metro.ui.ticket.thirdcity.open.CityOpenFragment;

/** Opens the Wenzhou ride code. */
public class WenZhouOpenFragment extends CityOpenFragment {
    public WenZhouOpenFragment() {
        super(CityCode.CityCodeWz.getCityCode(), CityCode.CityCodeWz.getCityName());
    }
}
