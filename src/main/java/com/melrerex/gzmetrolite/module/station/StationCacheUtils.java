/*
 * Caches the line-and-station JSON and a version string under fixed keys, and derives three lookup
 * tables from that JSON. saveLineStations stores the raw JSON and then calls buildStationIndex, so
 * the tables are rebuilt on every save. getLineStationJson and getVersion read back what the save
 * methods stored.
 */
package com.melrerex.gzmetrolite.module.station;

import android.content.Context;

import com.google.gson.Gson;
import com.melrerex.gzmetrolite.module.station.bean.LineStationBean;
import com.melrerex.gzmetrolite.module.station.bean.StationBean;
import com.melrerex.gzmetrolite.utils.CacheUtils;
import com.melrerex.gzmetrolite.utils.GsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StationCacheUtils {
	private static Map<String, String> stationNames = new HashMap<>();
	private static Map<String, String> stationCodes = new HashMap<>();

	// 从缓存获取线路站点数据
	public static String getLineStationJson(Context context) {
		return CacheUtils.with(context).get("key_line_station");
	}

	// 构建站名缓存、车站id缓存
	public static void buildStationIndex(Context context, String json) {
		// Each table is built from scratch and written whole, replacing the stored copy. Name keys
		// carry a prefix so a stationcode and a bstationcode with the same value do not collide:
		// code "123" becomes key "s123", and bstationcode "123" becomes "b123".
		Map<String, String> names = new HashMap<>();
		Map<String, String> codes = new HashMap<>();
		Map<String, String> lineCode = new HashMap<>();
		Gson gson = new Gson();
		// A null or empty json gives a null list here, and the loop below then throws
		// NullPointerException.
		List<LineStationBean> lineStations = gson.fromJson(json, new LineStationListType().getType());
		for (LineStationBean lineStation : lineStations) {
			for (StationBean stationBean : lineStation.getChild()) {
				names.put("s" + stationBean.getStationcode(), stationBean.getStationname());// 站点名称
				names.put("b" + stationBean.getBstationcode(), stationBean.getStationname());// 对应的地铁名称
				// put overwrites, so a duplicate station name keeps the last station's code.
				// Likewise a stationcode listed under several lines keeps the last line seen.
				codes.put(stationBean.getStationname(), stationBean.getStationcode());// 站点id
				lineCode.put(stationBean.getStationcode(), lineStation.getLinecode());// 站点所在线id
			}
		}
		CacheUtils.with(context).put("key_station", GsonUtils.toString(names));
		CacheUtils.with(context).put("key_station_name_code", GsonUtils.toString(codes));
		CacheUtils.with(context).put("key_station_code_line", GsonUtils.toString(lineCode));
	}

	public static String getVersion(Context context) {
		return CacheUtils.with(context).get("key_version");
	}

	public static void saveLineStations(Context context, String json) {
		CacheUtils.with(context).put("key_line_station", json);
		buildStationIndex(context, json);
	}

	public static void saveVersion(Context context, String version) {
		CacheUtils.with(context).put("key_version", version);
	}
}
