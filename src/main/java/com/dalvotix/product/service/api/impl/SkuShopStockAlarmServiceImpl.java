/*
 * Serves paged stock-alarm queries. Each method passes the same query bean to two mapper queries,
 * a count and a page of rows, and returns them in a map under "total" and "rows".
 */
package com.dalvotix.product.service.api.impl;

import com.dalvotix.common.log.Logger;
import com.dalvotix.common.log.LoggerFactory;
import com.dalvotix.product.dto.StockAlarmQueryParams;
import com.dalvotix.product.mapper.SkuShopStockAlarmMapper;
import com.dalvotix.product.service.api.SkuShopStockAlarmService;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/** 
 * 库存预警ServiceImpl 
 */
@Service
public class SkuShopStockAlarmServiceImpl implements SkuShopStockAlarmService {
	private final Logger logger = LoggerFactory.getLogger(this.getClass());

	@Autowired
	private SkuShopStockAlarmMapper skuShopStockAlarmMapper;

	public Map findStockAlarmByPage(StockAlarmQueryParams queryBean) {
		Map map = new HashMap();
		// The count and the rows come from separate queries, so they can differ if the data
		// changes between the two calls.
		map.put("total", this.skuShopStockAlarmMapper.countStockAlarmByPage(queryBean));
		map.put("rows", this.skuShopStockAlarmMapper.findStockAlarmByPage(queryBean));
		return map;
	}

	/**
	 * Same pattern, but using the mapper's per-shop count and row queries.
	 */
	public Map findStockShopAlarmByPage(StockAlarmQueryParams queryBean) {
		Map map = new HashMap();
		map.put("total", this.skuShopStockAlarmMapper.countStockShopAlarmByPage(queryBean));
		map.put("rows", this.skuShopStockAlarmMapper.findStockShopAlarmByPage(queryBean));
		return map;
	}
}
