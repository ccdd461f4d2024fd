/*
 * Pins the shared city-opening screen to Beijing. The no-argument constructor passes Beijing's
 * code and name from CityCode to CityOpenFragment.
 */
package com.app.shanghai.metro.ui.ticket.thirdcity.open.beijing;

import com.app.shanghai.metro.ui.ticket.thirdcity.CityCode;
import com.app.shanghai.metro.ui.ticket.thirdcity.open.CityOpenFragment;

/** Opens the Beijing ride code. */
public class BeiJingOpenFragment extends CityOpenFragment {
    public BeiJingOpenFragment() {
        super(CityCode.CityCodeBj.getCityCode(), CityCode.CityCodeBj.getCityName());
    }
}
