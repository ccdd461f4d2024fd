/*
 * Pins the shared city-opening screen to Xiamen. The no-argument constructor passes Xiamen's code
 * and name from CityCode to CityOpenFragment.
 */
package com.app.shanghai.metro.ui.ticket.thirdcity.open.xiamen;

import com.app.shanghai.metro.ui.ticket.thirdcity.CityCode;
import com.app.shanghai.metro.ui.ticket.thirdcity.open.CityOpenFragment;

/** Opens the Xiamen ride code. */
public class XiaMenOpenFragment extends CityOpenFragment {
    public XiaMenOpenFragment() {
        super(CityCode.CityCodeXm.getCityCode(), CityCode.CityCodeXm.getCityName());
    }
}
