/*
 * Static helpers that look up shops and cities from map coordinates over HTTP and parse the JSON
 * replies. findShopInRange posts to a location service and keeps market ids that start with "9D".
 * getCurrentCity reverse-geocodes a point to its city name. findShopNearest searches a geotable
 * around a point and returns shop ids with their distances. None of them throws: on error they log
 * it and return what they have, which may be a partial list, an empty list or null.
 */
package com.dalvotix.product.service.util;

import com.alibaba.dubbo.common.json.JSON;
import com.alibaba.dubbo.common.json.JSONArray;
import com.alibaba.dubbo.common.json.JSONObject;
import com.dalvotix.common.log.Logger;
import com.dalvotix.common.log.LoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.com.yonghui.common.exception.log.ExceptionLogger;

import org.javatuples.Pair;

public class BaiduLbs {
	private final static Logger logger = LoggerFactory.getLogger(BaiduLbs.class);

	/**
	 * 根据坐标查询所在门店
	 *
	 * @param longitude
	 * @param latitude
	 * @return
	 */
	public static List<String> findShopInRange(Double longitude, Double latitude) {
		Long startTime = System.currentTimeMillis();
		List<String> list = new ArrayList<>();
		try {
			Map map = new HashMap<>();
			// String.valueOf turns a null coordinate into the text "null", so this method sends
			// the request anyway instead of returning early.
			map.put("lng", String.valueOf(longitude));
			map.put("lat", String.valueOf(latitude));
			String s = HttpclientUtil.getJSONStringByPost("http://servicespot.baidu.com/map/location/lbsservice", map);
			JSONObject json = (JSONObject) JSON.parse(s);
			// A missing count fails the unboxing and ends in the catch, which returns the empty
			// list.
			long count = (Long) json.get("count");
			if (count > 0) {
				JSONArray pois = (JSONArray) json.get("pois");
				for (int i = 0; i < pois.length(); i++) {
					JSONObject poi = (JSONObject) pois.get(i);
					JSONArray markets = (JSONArray) poi.get("markets");
					for (int j = 0; j < markets.length(); j++) {
						JSONObject market = (JSONObject) markets.get(j);
						String shopId = (String) market.get("yhId");
						// Only ids with the "9D" prefix are kept. A market with no yhId throws
						// here, which ends the scan but still returns the matches found so far.
						if (shopId.startsWith("9D")) {
							list.add(shopId);
						}
					}
				}
			}
		} catch (Exception e) {
			// Only the coordinates go to the log here. The stack trace goes to standard error.
			logger.error("BaiduLbs servicespot error{},{}", longitude, latitude);
			e.printStackTrace();
		}
		logger.info("===BaiduLbs servicespot spent {} ms", (System.currentTimeMillis() - startTime));
		return list;
	}

	public static String getCurrentCity(Double longitude, Double latitude) {
		// Double.MIN_VALUE is treated as an unset coordinate, just like null, and returns null
		// without a request.
		if (longitude == null || latitude == null || longitude.equals(Double.MIN_VALUE) || latitude.equals(Double.MIN_VALUE)) {
			return null;
		}
		String aK = "YOUR_BAIDU_AK";
		String result = "";
		String parameter = "";
		try {
			parameter += "ak=" + aK;
			// This service takes latitude first, while findShopNearest sends longitude first.
			parameter += "&location=" + latitude + "," + longitude;
			parameter += "&output=json";
			result = HttpclientUtil.getJSONStringByGet("http://api.map.baidu.com/geocoder/v2/?" + parameter);
			JSONObject json = (JSONObject) JSON.parse(result);
			Long status = (Long) json.get("status");
			// A missing status fails the unboxing and lands in the catch, which returns null, the
			// same as a non-zero status.
			if (status != 0) {
				return null;
			}
			// If any level of this chain is missing, it throws and the catch returns null.
			return json.getObject("result").getObject("addressComponent").getString("city");
		} catch (Exception e) {
			// 日志中隐去 ak
			logger.error("BaiduLbs geocoder error {},{},{}", parameter.replace(aK, "***"), result, e);
			ExceptionLogger.log(e);
			return null;
		}
	}

	/**
	 * 根据坐标查询附近的门店
	 *
	 * @param longitude
	 * @param latitude
	 * @return
	 */
	public static List<Pair<String, Long>> findShopNearest(Double longitude, Double latitude, int radius, Long sellerId) {
		Long startTime = System.currentTimeMillis();
		List<Pair<String, Long>> rtnList = new ArrayList<>();
		// This early return skips the timing log written at the end.
		if (longitude == null || latitude == null || longitude.equals(Double.MIN_VALUE) || latitude.equals(Double.MIN_VALUE)) {
			return rtnList;
		}
		String aK = "YOUR_BAIDU_AK";
		int tableId = 125456;
		String result = "";
		String parameter = "";
		try {
			// 拼接请求参数
			parameter += "ak=" + aK;
			parameter += "&geotable_id=" + tableId;
			parameter += "&radius=" + radius;
			parameter += "&location=" + longitude + "," + latitude;
			// Results come back nearest first and at most 50 per request, because only one page is
			// fetched.
			parameter += "&sortby=distance:1";
			parameter += "&page_size=50";
			if (sellerId != null) {
				// With a sellerId, only entries whose shopType equals it are returned. With null,
				// no filter is sent.
				parameter += "&filter=shopType:" + sellerId;
			}

			result = HttpclientUtil.getJSONStringByGet("http://api.map.baidu.com/geosearch/v3/nearby?" + parameter);
			JSONObject json = (JSONObject) JSON.parse(result);
			long size = (Long) json.get("size");
			if (size > 0) {
				JSONArray contents = (JSONArray) json.get("contents");
				for (int i = 0; i < contents.length(); i++) {
					JSONObject content = (JSONObject) contents.get(i);
					String shopId = (String) content.get("shopId");
					// A non-numeric or missing distance throws part way through. The pairs already
					// added are still returned.
					long distance = (Long) content.get("distance");
					rtnList.add(new Pair<>(shopId, distance));
				}
			}
		} catch (Exception e) {
			// 日志中隐去 ak
			logger.error("BaiduLbs geosearch/v3/nearby error {},{},{}", parameter.replace(aK, "***"), result, e);
			ExceptionLogger.log(e);
		}
		logger.info("===BaiduLbs geosearch spent {} ms", (System.currentTimeMillis() - startTime));
		return rtnList;
	}

	/**
	 * Runs a manual search around a fixed point with a 600000 radius and no seller filter, then
	 * prints the pairs.
	 */
	public static void main(String[] args) {
		List<Pair<String, Long>> shopIds = findShopNearest(121.455725, 31.230032, 600000, null);
		System.out.println(shopIds);
	}
}
