package com.app.shanghai.metro.ui.ticket.thirdcity.open.citysign;

import android.os.Bundle;

import com.app.shanghai.metro.output.QrMarchant;
import com.app.shanghai.metro.ui.ticket.thirdcity.open.CityOpenFragment;

/** Opens the ride code of an interconnected city (signed with Alipay), the one in its arguments. */
public class AliPaySignOpenFragment extends CityOpenFragment {
    public AliPaySignOpenFragment() {
        super(null, null);
    }

    public static AliPaySignOpenFragment newInstance(QrMarchant qrMarchant) {
        AliPaySignOpenFragment fragment = new AliPaySignOpenFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("data", qrMarchant);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void initData(Bundle arguments) {
        QrMarchant qrMarchant = (QrMarchant) arguments.getSerializable("data");
        cityCode = qrMarchant.merchantId;
        cityName = qrMarchant.merchantId;
    }
}
