/*
 * Holds one sub item of a combine sku: its own pid, the parent's combineSkuCode, the sub item's
 * skuCode, name and qty, and price, defaultPrice and cost, which stay null until something fills
 * them.
 */
package com.dalvotix.product.dto;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Sub item of a combine sku, with its name and shop price and cost when known.
 */
public class CombineSkuItemDto implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long pid;
    /**
     * The parent's code is kept on each item, so items from several combine skus in one list can
     * still be grouped by this field.
     */
    private String combineSkuCode;
    private String skuCode;
    private String skuName;
    private BigDecimal qty;
    /**
     * price and defaultPrice are separate fields, and neither is derived from the other here, so a
     * reader must pick which one it needs.
     */
    private BigDecimal price;
    private BigDecimal defaultPrice;
    private BigDecimal cost;

    public Long getPid() { return pid; }
    public void setPid(Long pid) { this.pid = pid; }
    public String getCombineSkuCode() { return combineSkuCode; }
    public void setCombineSkuCode(String combineSkuCode) { this.combineSkuCode = combineSkuCode; }
    public String getSkuCode() { return skuCode; }
    public void setSkuCode(String skuCode) { this.skuCode = skuCode; }
    public String getSkuName() { return skuName; }
    public void setSkuName(String skuName) { this.skuName = skuName; }
    public BigDecimal getQty() { return qty; }
    public void setQty(BigDecimal qty) { this.qty = qty; }
    public BigDecimal getPrice() { return price; }
    public void setPrice(BigDecimal price) { this.price = price; }
    public BigDecimal getDefaultPrice() { return defaultPrice; }
    public void setDefaultPrice(BigDecimal defaultPrice) { this.defaultPrice = defaultPrice; }
    public BigDecimal getCost() { return cost; }
    public void setCost(BigDecimal cost) { this.cost = cost; }
}
