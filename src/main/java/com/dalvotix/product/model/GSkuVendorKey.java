package com.dalvotix.product.model;

import java.io.Serializable;

/**
 * Key of a SKU vendor row: sku code and shop.
 */
public class GSkuVendorKey implements Serializable {
    private static final long serialVersionUID = 1L;

    private String skuCode;
    private String shopId;

    public String getSkuCode() { return skuCode; }
    public void setSkuCode(String skuCode) { this.skuCode = skuCode; }
    public String getShopId() { return shopId; }
    public void setShopId(String shopId) { this.shopId = shopId; }
}
