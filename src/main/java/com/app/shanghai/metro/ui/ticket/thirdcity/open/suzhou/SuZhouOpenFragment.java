/*
 * Pins the shared city-opening screen to Suzhou. The no-argument constructor passes Suzhou's code
 * and name from CityCode to CityOpenFragment.
 */
package com.app.shanghai.metro.ui.ticket.thirdcity.open.suzhou;

import com.app.shanghai.metro.ui.ticket.thirdcity.CityCode;
import com.app.shanghai.metro.ui.ticket.thirdcity.open.CityOpenFragment;

/** Opens the Suzhou ride code. */
public class SuZhouOpenFragment extends CityOpenFragment {
    public SuZhouOpenFragment() {
        super(CityCode.CityCodeSz.getCityCode(), CityCode.CityCodeSz.getCityName());
    }
}
