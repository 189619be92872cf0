/*
 * Holds the stock qty of one sku in one shop with the time it was last updated;
 * MDSkuShopStockExDto extends it with a pk string.
 */
package com.dalvotix.product.dto;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Shop stock qty from master data.
 */
public class MDSkuShopStockDto implements Serializable {
    private static final long serialVersionUID = 1L;

    private String skuCode;
    private String shopId;
    /**
     * BigDecimal keeps fractional quantities such as 1.5 exactly, and no sign check here stops a
     * negative value.
     */
    private BigDecimal qty;
    private Date updateTime;

    public String getSkuCode() { return skuCode; }
    public void setSkuCode(String skuCode) { this.skuCode = skuCode; }
    public String getShopId() { return shopId; }
    public void setShopId(String shopId) { this.shopId = shopId; }
    public BigDecimal getQty() { return qty; }
    public void setQty(BigDecimal qty) { this.qty = qty; }
    public Date getUpdateTime() { return updateTime; }
    public void setUpdateTime(Date updateTime) { this.updateTime = updateTime; }
}
