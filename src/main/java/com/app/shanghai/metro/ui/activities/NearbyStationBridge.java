/*
 * Answers an H5 bridge call with the nearest station. handle stores the bridge context and
 * requests the device location. searchNearbyPoi then runs an AMap POI search around that location,
 * and replyWithStation asks the data service about the chosen name. The service's answer is packed
 * into a JSON object with stName, latitude and longitude and sent back through the stored context.
 * Every step runs asynchronously through callbacks. A later handle call replaces the stored
 * context, so a search still in flight replies to the newest caller.
 */
package com.app.shanghai.metro.ui.activities;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.app.shanghai.metro.base.BaseResponse;
import com.app.shanghai.metro.base.BaseSubscriber;
import com.app.shanghai.metro.data.DataService;
import com.app.shanghai.metro.data.SearchHistory;
import com.app.shanghai.metro.output.StationSimpleResponse;
import com.app.shanghai.metro.service.LocationHelper;

public class NearbyStationBridge extends H5Contract.Presenter {
    private DataService dataService;
    private SearchHistory stationHistory;
    /**
     * This is set by handle and read only in the final callback, after the location and the two
     * network steps have finished.
     */
    private H5BridgeContext bridgeContext;

    public NearbyStationBridge(DataService dataService, SearchHistory stationHistory) {
        this.dataService = dataService;
        this.stationHistory = stationHistory;
    }

    @Override
    void handle(H5BridgeContext context) {
        this.bridgeContext = context;
        LocationHelper locationHelper = new LocationHelper();
        locationHelper.requestLocation(view.context(), aMapLocation -> {
                    // A null location ends the chain here, so the page never receives a reply.
                    if (aMapLocation != null)
                        searchNearbyPoi(aMapLocation);
                }
        );
    }

    private void searchNearbyPoi(AMapLocation location) {
        LatLonPoint point = new LatLonPoint(location.getLatitude(), location.getLongitude());
        // The query has an empty keyword and city and the category code "150500". Page size 2 at
        // page 0 fetches at most two results, and only the first is used.
        PoiSearch.Query mQuery = new PoiSearch.Query("", "150500", "");
        mQuery.setPageSize(2);
        mQuery.setPageNum(0);
        PoiSearch mPoiSearch = new PoiSearch(view.context(), mQuery);
        // The search bound is a circle of radius 2000 metres around the device position.
        mPoiSearch.setBound(new PoiSearch.SearchBound(point, 2000));
        mPoiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int resultCode) {
                // Any result code other than 1000, or a missing result, stops the chain with no
                // reply.
                if (resultCode != 1000 || poiResult == null) {
                    return;
                }
                if (poiResult.getQuery() != null) {
                    if (poiResult.getPois() != null && poiResult.getPois().size() > 0) {
                        String stationName = poiResult.getPois().get(0).getTitle();
                        replyWithStation(stationName, poiResult.getPois().get(0).getLatLonPoint());
                    } else {
                        // With no POI found, the empty name is still sent to the data service and
                        // the device's own coordinates are reported.
                        replyWithStation("", point);
                    }
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }
        });

        mPoiSearch.searchPOIAsyn();
    }

    private void replyWithStation(String stationName, final LatLonPoint point) {
        dataService.getStationSimple(stationName)
                .compose(applySchedulers())
                .subscribe(new BaseSubscriber(view) {
                    @Override
                    protected void next(BaseResponse response) {
                        handleStation((StationSimpleResponse) response);
                    }

                    @Override
                    protected void onError(String code, String message) {

                    }

                    protected void handleStation(StationSimpleResponse response) {
                        JSONObject stationInfo = new JSONObject();
                        // stName is left out when the response or its result is null, but the
                        // coordinates are still sent.
                        if (response != null) {
                            if (response.result != null) {
                                stationInfo.put("stName", response.result.stationName);
                            }
                        }
                        // The point is the first POI's location, or the device position when no
                        // POI was found.
                        stationInfo.put("latitude", point.getLatitude());
                        stationInfo.put("longitude", point.getLongitude());
                        if (bridgeContext != null) {
                            bridgeContext.sendBridgeResult(stationInfo);
                        }
                    }
                });
    }

    /**
     * 保存搜索历史
     *
     * @param stationName 要保存的站点名称
     */
    public void saveHistory(String stationName) {
        // Null and empty names are skipped, so they never enter the history.
        if (!TextUtils.isEmpty(stationName)) {
            stationHistory.add(stationName);
        }
    }
}
