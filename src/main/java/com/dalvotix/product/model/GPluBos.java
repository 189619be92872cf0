/*
 * Serializable bean holding one shop-level PLU price, with a surrogate pid next to the fields that
 * identify the row.
 */
package com.dalvotix.product.model;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * PLU price of a SKU in a shop (table g_plu_bos), unique by sku code, shop and PLU type.
 */
public class GPluBos implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long pid;
    private String skuCode;
    private String shopId;
    private String pluType;
    /**
     * BigDecimal keeps the stored scale, so use compareTo, not equals, to tell whether two prices
     * match; 10.0 and 10.00 are unequal under equals.
     */
    private BigDecimal price;

    public Long getPid() { return pid; }
    public void setPid(Long pid) { this.pid = pid; }
    public String getSkuCode() { return skuCode; }
    public void setSkuCode(String skuCode) { this.skuCode = skuCode; }
    public String getShopId() { return shopId; }
    public void setShopId(String shopId) { this.shopId = shopId; }
    public String getPluType() { return pluType; }
    public void setPluType(String pluType) { this.pluType = pluType; }
    public BigDecimal getPrice() { return price; }
    public void setPrice(BigDecimal price) { this.price = price; }
}
