/*
 * Pins the shared city-opening screen to Wuxi. The no-argument constructor passes Wuxi's code and
 * name from CityCode to CityOpenFragment.
 */
package com.app.shanghai.metro.ui.ticket.thirdcity.open.wuxi;

import com.app.shanghai.metro.ui.ticket.thirdcity.CityCode;
import com.app.shanghai.metro.ui.ticket.thirdcity.open.CityOpenFragment;

/** Opens the Wuxi ride code. */
public class WuXiOpenFragment extends CityOpenFragment {
    public WuXiOpenFragment() {
        super(CityCode.CityCodeWx.getCityCode(), CityCode.CityCodeWx.getCityName());
    }
}
