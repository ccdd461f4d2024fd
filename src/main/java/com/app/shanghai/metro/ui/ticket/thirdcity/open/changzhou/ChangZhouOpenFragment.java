/*
 * Pins the shared city-opening screen to Changzhou. The no-argument constructor passes Changzhou's
 * code and name from CityCode to CityOpenFragment.
 */
package com.app.shanghai.metro.ui.ticket.thirdcity.open.changzhou;

import com.app.shanghai.metro.ui.ticket.thirdcity.CityCode;
import com.app.shanghai.metro.ui.ticket.thirdcity.open.CityOpenFragment;

/** Opens the Changzhou ride code. */
public class ChangZhouOpenFragment extends CityOpenFragment {
    public ChangZhouOpenFragment() {
        super(CityCode.CityCodeCz.getCityCode(), CityCode.CityCodeCz.getCityName());
    }
}
