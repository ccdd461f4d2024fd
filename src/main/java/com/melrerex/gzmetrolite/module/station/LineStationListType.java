/*
 * Subclassing TypeToken keeps the List<LineStationBean> type argument at runtime, which Gson
 * needs.
 */
package com.melrerex.gzmetrolite.module.station;

import com.google.gson.reflect.TypeToken;
import com.melrerex.gzmetrolite.module.station.bean.LineStationBean;

import java.util.List;

public class LineStationListType extends TypeToken<List<LineStationBean>> {
}
