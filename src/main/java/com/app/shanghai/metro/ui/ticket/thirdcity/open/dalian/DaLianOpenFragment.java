/*
 * Pins the shared city-opening screen to Dalian. The no-argument constructor passes Dalian's code
 * and name from CityCode to CityOpenFragment.
 */
package com.app.shanghai.metro.ui.ticket.thirdcity.open.dalian;

import com.app.shanghai.metro.ui.ticket.thirdcity.CityCode;
import com.app.shanghai.metro.ui.ticket.thirdcity.open.CityOpenFragment;

/** Opens the Dalian ride code. */
public class DaLianOpenFragment extends CityOpenFragment {
    public DaLianOpenFragment() {
        super(CityCode.CityCodeDl.getCityCode(), CityCode.CityCodeDl.getCityName());
    }
}
