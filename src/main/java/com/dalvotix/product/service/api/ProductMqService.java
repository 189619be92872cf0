/*
 * Declares one void send taking a SKU code, a seller id, a BigDecimal price and an Integer tab.
 */
package com.dalvotix.product.service.api;

import java.math.BigDecimal;

public interface ProductMqService {

    void sendSkuInfoChangeMessageBridge(String skuCode,Long sellerId, BigDecimal price, Integer tab);
}
