/*
 * Pins the shared city-opening screen to Hefei. The no-argument constructor passes Hefei's code
 * and name from CityCode to CityOpenFragment.
 */
package com.app.shanghai.metro.ui.ticket.thirdcity.open.hefei;

import com.app.shanghai.metro.ui.ticket.thirdcity.CityCode;
import com.app.shanghai.metro.ui.ticket.thirdcity.open.CityOpenFragment;

/** Opens the Hefei ride code. */
public class HeFeiOpenFragment extends CityOpenFragment {
    public HeFeiOpenFragment() {
        super(CityCode.CityCodeHf.getCityCode(), CityCode.CityCodeHf.getCityName());
    }
}
