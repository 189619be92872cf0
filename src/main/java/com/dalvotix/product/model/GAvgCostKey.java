package com.dalvotix.product.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Key of a SKU average cost row: shop, sku code and check date.
 */
public class GAvgCostKey implements Serializable {
    private static final long serialVersionUID = 1L;

    private String shopId;
    private String skuCode;
    private Date checkDate;

    public String getShopId() { return shopId; }
    public void setShopId(String shopId) { this.shopId = shopId; }
    public String getSkuCode() { return skuCode; }
    public void setSkuCode(String skuCode) { this.skuCode = skuCode; }
    public Date getCheckDate() { return checkDate; }
    public void setCheckDate(Date checkDate) { this.checkDate = checkDate; }
}
