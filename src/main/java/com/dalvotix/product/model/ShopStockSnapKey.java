/*
 * Plain bean of the two string codes that identify a snapshot; ShopStockSnap extends it, so every
 * snapshot inherits both codes alongside its own qty.
 */
package com.dalvotix.product.model;

import java.io.Serializable;

/**
 * Key of the daily shop stock snapshot: skuCode + shopCode.
 */
public class ShopStockSnapKey implements Serializable {
    private static final long serialVersionUID = 1L;

    private String skuCode;
    private String shopCode;

    public String getSkuCode() { return skuCode; }
    public void setSkuCode(String skuCode) { this.skuCode = skuCode; }
    public String getShopCode() { return shopCode; }
    public void setShopCode(String shopCode) { this.shopCode = shopCode; }
}
