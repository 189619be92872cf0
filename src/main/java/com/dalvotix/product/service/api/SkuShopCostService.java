/*
 * Declares a cost-change callback taking SKU, shop code, begin date and new and old BigDecimal
 * prices, a bulk update returning an int, and a purchase-change callback.
 */
package com.dalvotix.product.service.api;

import java.math.BigDecimal;
import java.util.Date;

public interface SkuShopCostService {

    void onSkuShopCostChange(String skuCode, String shopCode, Date beginDate, BigDecimal newPrice, BigDecimal oldPrice);
    int updateSkuShopCost();
    void onSellerShopPurchaseChange(String skuCode, String shopId);
}
