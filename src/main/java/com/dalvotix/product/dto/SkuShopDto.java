/*
 * Names one sku in one shop by a string sku code and a string shop id, with no other data.
 */
package com.dalvotix.product.dto;

import java.io.Serializable;

/**
 * A sku in a shop.
 */
public class SkuShopDto implements Serializable {
    private static final long serialVersionUID = 1L;

    private String skuCode;
    private String shopId;

    public String getSkuCode() { return skuCode; }
    public void setSkuCode(String skuCode) { this.skuCode = skuCode; }
    public String getShopId() { return shopId; }
    public void setShopId(String shopId) { this.shopId = shopId; }
}
