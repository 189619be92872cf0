/*
 * Pushes shop stock and shop price records to two endpoints under the configured swift_url and
 * reports the outcome as a boolean. Both methods map each record to a SwiftStock or SwiftPrice,
 * with the shop id as a string store number and the SKU code as the goods number. They wrap the
 * list under the key "GOODS", serialize it to JSON and post it as the form field "goods". They
 * return true only when the response JSON has a status equal to the Integer 1. Null or empty
 * input, any other status and any exception give false.
 */
package com.dalvotix.product.service.third.swiftpass;

import com.alibaba.fastjson.JSON;
import com.dalvotix.common.log.Logger;
import com.dalvotix.common.log.LoggerFactory;
import com.dalvotix.product.model.SkuShopPrice;
import com.dalvotix.product.model.SkuShopStock;
import com.dalvotix.product.service.util.HttpclientUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * 同步库存和价格到 swift 接口
 */
@Service
public class StockPriceService {

	private Logger logger = LoggerFactory.getLogger(getClass());
	/**
	 * Uses the same logger name, "syncStock", as StockLogger, so request and result lines go to
	 * that log.
	 */
	private Logger syncStockLogger = LoggerFactory.getLogger("syncStock");

	/**
	 * The endpoint name is appended with no separator, so the configured value must end with its
	 * own trailing slash.
	 */
	@Value("${swift_url}")
	private String swiftUrl = "";

	public boolean notifySyncStock(List<SkuShopStock> stockList) {
		try {
			if (stockList == null || stockList.size() <= 0) {
				return false;
			}
			List<SwiftStock> ssList = new ArrayList<>();
			for (SkuShopStock s : stockList) {
				SwiftStock ss = new SwiftStock();
				ss.setStoreNo(String.valueOf(s.getShopId()));
				ss.setGoodsSn(s.getSkuCode());
				// intValue drops any fraction, so an on-sale quantity of 12.7 is sent as 12. A
				// null quantity throws, which fails the whole batch and returns false.
				ss.setStock(s.getOnsaleQty().intValue());
				ssList.add(ss);
			}
			Map map = new HashMap();
			map.put("GOODS", ssList);
			Map<String, Object> paraMap = new HashMap();
			paraMap.put("goods", JSON.toJSONString(map));
			String result = HttpclientUtil.getJSONStringByPost(swiftUrl + "synStoreGoodsStock", paraMap);
			syncStockLogger.info("sync stock to swift ===" + ssList + "=result=" + result);

			Map rtnMap = JSON.parseObject(result, Map.class);
			// A missing status makes get return null, and calling equals on it throws; the catch
			// turns that into false. A status of "1" sent as a string does not equal the Integer
			// 1, so it also gives false.
			if (!rtnMap.get("status").equals(1)) {
				return false;
			}
			syncStockLogger.info("sync stock to swift === true");
			return true;
		} catch (Exception e) {
			logger.error("sync stock == ", e);
			return false;
		}
	}

	public boolean notifySynchPrice(List<SkuShopPrice> priceList) {
		try {
			if (priceList == null || priceList.size() <= 0) {
				return false;
			}
			List<SwiftPrice> spList = new ArrayList<>();
			for (SkuShopPrice p : priceList) {
				SwiftPrice sp = new SwiftPrice();
				sp.setStoreNo(String.valueOf(p.getShopId()));
				sp.setGoodsSn(p.getSkuCode());
				sp.setShopPrice(p.getDefaultPrice());
				spList.add(sp);
			}

			Map map = new HashMap();
			map.put("GOODS", spList);
			Map<String, Object> paraMap = new HashMap();
			paraMap.put("goods", JSON.toJSONString(map));
			String result = HttpclientUtil.getJSONStringByPost(swiftUrl + "synStoreGoodsPrice", paraMap);
			syncStockLogger.info("sync price to swift ===" + spList + "=result=" + result);
			Map rtnMap = JSON.parseObject(result, Map.class);
			if (!rtnMap.get("status").equals(1)) {
				return false;
			}
			syncStockLogger.info("sync price to swift === true");
			return true;
		} catch (Exception e) {
			logger.error("sync price == {}", e);
			return false;
		}
	}
}
