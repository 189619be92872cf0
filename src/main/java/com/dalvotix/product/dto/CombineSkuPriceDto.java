/*
 * Carries a sku's price, marketPrice, cost, vendor and costTaxRate; for a combine sku, subSkuList
 * holds CombineSkuItemDto entries with their own price and cost fields. No total is computed from
 * the sub items, so the top-level figures and the item figures are set separately.
 */
package com.dalvotix.product.dto;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * Real-time price and cost of a sku in a shop; combine skus also list their sub items.
 */
public class CombineSkuPriceDto implements Serializable {
    private static final long serialVersionUID = 1L;

    private String skuCode;
    private BigDecimal price;
    private BigDecimal marketPrice;
    private BigDecimal cost;
    private String vendor;
    /**
     * Stored as given; whether it is a fraction such as 0.13 or a percent such as 13 is not fixed
     * here, so check what the producer writes before using it in arithmetic.
     */
    private BigDecimal costTaxRate;
    private List<CombineSkuItemDto> subSkuList;

    public String getSkuCode() { return skuCode; }
    public void setSkuCode(String skuCode) { this.skuCode = skuCode; }
    public BigDecimal getPrice() { return price; }
    public void setPrice(BigDecimal price) { this.price = price; }
    public BigDecimal getMarketPrice() { return marketPrice; }
    public void setMarketPrice(BigDecimal marketPrice) { this.marketPrice = marketPrice; }
    public BigDecimal getCost() { return cost; }
    public void setCost(BigDecimal cost) { this.cost = cost; }
    public String getVendor() { return vendor; }
    public void setVendor(String vendor) { this.vendor = vendor; }
    public BigDecimal getCostTaxRate() { return costTaxRate; }
    public void setCostTaxRate(BigDecimal costTaxRate) { this.costTaxRate = costTaxRate; }
    public List<CombineSkuItemDto> getSubSkuList() { return subSkuList; }
    public void setSubSkuList(List<CombineSkuItemDto> subSkuList) { this.subSkuList = subSkuList; }
}
