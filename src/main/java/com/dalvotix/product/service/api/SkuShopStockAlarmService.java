/*
 * Declares two paged stock-alarm queries, both taking StockAlarmQueryParams and returning a raw
 * Map.
 */
package com.dalvotix.product.service.api;

import com.dalvotix.product.dto.StockAlarmQueryParams;
import java.util.Map;

public interface SkuShopStockAlarmService {

    Map findStockAlarmByPage(StockAlarmQueryParams queryBean);
    Map findStockShopAlarmByPage(StockAlarmQueryParams queryBean);
}
