package com.dalvotix.product.dto;

import java.io.Serializable;
import java.util.List;

/**
 * Copies the price and stock rows of a sku from one shop to other shops.
 */
public class SkuCopyDto implements Serializable {
    private static final long serialVersionUID = 1L;

    private String skuCode;
    private String fromShopId;
    private List<String> toShopIds;

    public String getSkuCode() { return skuCode; }
    public void setSkuCode(String skuCode) { this.skuCode = skuCode; }
    public String getFromShopId() { return fromShopId; }
    public void setFromShopId(String fromShopId) { this.fromShopId = fromShopId; }
    public List<String> getToShopIds() { return toShopIds; }
    public void setToShopIds(List<String> toShopIds) { this.toShopIds = toShopIds; }
}
