/*
 * Runs stock alarm queries as count-and-page pairs, by SKU and by shop, returning rows as column
 * maps.
 */
package com.dalvotix.product.mapper;

import com.dalvotix.product.dto.StockAlarmQueryParams;
import java.util.List;
import java.util.Map;

public interface SkuShopStockAlarmMapper {

    int countStockAlarmByPage(StockAlarmQueryParams params);
    List<Map<String, Object>> findStockAlarmByPage(StockAlarmQueryParams params);
    int countStockShopAlarmByPage(StockAlarmQueryParams params);
    List<Map<String, Object>> findStockShopAlarmByPage(StockAlarmQueryParams params);
}
