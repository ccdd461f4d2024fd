/*
 * Shows a single open row for a city. Tapping it starts the city's contract flow through
 * IntentExtras.startCityOpen, and the result comes back in onActivityResult. Any result other than
 * OK closes the host activity. An OK result sends submitCityOpen with the city code and the user
 * id, and a successful reply replaces the row with the success layout. The city code and name come
 * from the constructor, or from a QrMarchant in the arguments set by withCity.
 */
package com.app.shanghai.metro.ui.ticket.thirdcity.open;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.shanghai.metro.output.QrMarchant;
import com.app.shanghai.metro.IntentExtras;
import com.app.shanghai.metro.MetroApplication;
import com.app.shanghai.metro.R;
import com.app.shanghai.metro.base.BaseFragment;
import com.app.shanghai.metro.base.CommonObserver;
import com.app.shanghai.metro.output.commonRes;
import com.app.shanghai.metro.ui.ticket.thirdcity.ThirdCityCommonOpenActivity;
import com.app.shanghai.metro.utils.AppUserInfoUitl;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Collections;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Opens the ride code of a city whose code is paid through its own pay app: one row that leads to
 * the city's contract page; once the user agrees, the backend opens the city and the success
 * layout shows. The open fragments of these cities are this one with their city code.
 */
public class CityOpenFragment extends BaseFragment {
    private RecyclerView recyOpenList;
    private LinearLayout successLayout;
    /**
     * Set by the constructor and replaced in initData when the arguments carry a city; read when
     * the row is tapped and when the open request is sent.
     */
    protected String cityCode;
    protected String cityName;

    protected CityOpenFragment(String cityCode, String cityName) {
        this.cityCode = cityCode;
        this.cityName = cityName;
    }

    /** The fragment, made to open the city (an interconnected one) in its "data" argument. */
    protected static <F extends CityOpenFragment> F withCity(F fragment, QrMarchant city) {
        Bundle arguments = new Bundle();
        // Uses the same key that initData reads back.
        arguments.putSerializable("data", city);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void initData(Bundle arguments) {
        // Without arguments, the values passed to the constructor stay in place.
        if (arguments != null) {
            QrMarchant city = (QrMarchant) arguments.getSerializable("data");
            cityCode = city.merchantId;
            cityName = city.merchantId;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_city_open;
    }

    @Override
    public void initView(View view) {
        recyOpenList = view.findViewById(R.id.recy_open_list);
        successLayout = view.findViewById(R.id.success_layout);
        ((TextView) view.findViewById(R.id.tv_city_tips)).setText(cityName);
        // The adapter holds one row whose item is the city name; convert ignores the item and only
        // sets the button label.
        BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(
                R.layout.item_open_city_view, Collections.singletonList(cityName)) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.btn_ticket_open, getString(R.string.chongqing_free_open));
            }
        };
        // Tapping the row starts the open flow; only a result for REQUEST_CITY_OPEN is acted on
        // below.
        adapter.setOnItemClickListener((a, v, position) -> IntentExtras.startCityOpen(activity, cityCode));
        recyOpenList.setLayoutManager(new LinearLayoutManager(activity));
        recyOpenList.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are ignored.
        if (requestCode != IntentExtras.REQUEST_CITY_OPEN) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            // A cancelled or failed contract step ends the whole host screen instead of leaving
            // the row showing.
            activity.finish();
            return;
        }
        showLoading();
        ((MetroApplication) activity.getApplication()).getAppComponent().getDataService()
                .submitCityOpen(cityCode, AppUserInfoUitl.getInstance().getUserId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<commonRes>(this) {
                    @Override
                    protected void onSuccess(commonRes res) {
                        hideLoading();
                        // Any errCode other than SUCCESS shows the server's message and keeps the
                        // open row visible.
                        if (!SUCCESS.equals(res.errCode)) {
                            showMsg(res.errMsg);
                        } else if (isAdded()) {
                            recyOpenList.setVisibility(View.GONE);
                            successLayout.setVisibility(View.VISIBLE);
                            // The title is reset only when the host is the city-open activity.
                            if (activity instanceof ThirdCityCommonOpenActivity) {
                                ((ThirdCityCommonOpenActivity) activity).setDefaultTitle();
                            }
                        }
                    }
                });
    }
}
