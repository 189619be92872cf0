/*
 * Adds shop id and sku code filters, both strings, to the inherited page and rows, from which
 * QueryParams computes the offset.
 */
package com.dalvotix.product.dto;

/**
 * Filters of the paged stock alarm lists.
 */
public class StockAlarmQueryParams extends QueryParams {
    private static final long serialVersionUID = 1L;

    private String shopId;
    private String skuCode;

    public String getShopId() { return shopId; }
    public void setShopId(String shopId) { this.shopId = shopId; }
    public String getSkuCode() { return skuCode; }
    public void setSkuCode(String skuCode) { this.skuCode = skuCode; }
}
