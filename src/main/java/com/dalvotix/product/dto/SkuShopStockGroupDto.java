/*
 * One row per sku code and shop id pair with a single BigDecimal quantity, so sums of fractional
 * quantities stay exact; the summing happens where the rows are produced.
 */
package com.dalvotix.product.dto;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Batch qty summed for a sku in a shop.
 */
public class SkuShopStockGroupDto implements Serializable {
    private static final long serialVersionUID = 1L;

    private String skuCode;
    private String shopId;
    private BigDecimal qty;

    public String getSkuCode() { return skuCode; }
    public void setSkuCode(String skuCode) { this.skuCode = skuCode; }
    public String getShopId() { return shopId; }
    public void setShopId(String shopId) { this.shopId = shopId; }
    public BigDecimal getQty() { return qty; }
    public void setQty(BigDecimal qty) { this.qty = qty; }
}
