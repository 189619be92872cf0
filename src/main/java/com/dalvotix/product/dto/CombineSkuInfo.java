/*
 * Flattened form of a combine sku: each row repeats the combine sku code and name next to one sub
 * item's code, name, qty and price, so a combine sku with three sub items yields three rows.
 */
package com.dalvotix.product.dto;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Row of the combine sku list and export: one sub item of a combine sku.
 */
public class CombineSkuInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String combineSkuCode;
    private String combineSkuName;
    private String skuCode;
    private String skuName;
    /**
     * Nothing here computes a line total; qty 2 at price 3.50 gives 7.00 only where a caller
     * multiplies the two.
     */
    private BigDecimal qty;
    private BigDecimal price;

    public String getCombineSkuCode() { return combineSkuCode; }
    public void setCombineSkuCode(String combineSkuCode) { this.combineSkuCode = combineSkuCode; }
    public String getCombineSkuName() { return combineSkuName; }
    public void setCombineSkuName(String combineSkuName) { this.combineSkuName = combineSkuName; }
    public String getSkuCode() { return skuCode; }
    public void setSkuCode(String skuCode) { this.skuCode = skuCode; }
    public String getSkuName() { return skuName; }
    public void setSkuName(String skuName) { this.skuName = skuName; }
    public BigDecimal getQty() { return qty; }
    public void setQty(BigDecimal qty) { this.qty = qty; }
    public BigDecimal getPrice() { return price; }
    public void setPrice(BigDecimal price) { this.price = price; }
}
