/*
 * Holds one sku's price in one shop: a defaultPrice, plus a promotionPrice with its
 * promotionNumber and a startDate to endDate window. Nothing here checks whether the window is
 * current or chooses between the two prices.
 */
package com.dalvotix.product.dto;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Shop price from master data, with the promotion that comes with it.
 */
public class MDSkuShopPriceDto implements Serializable {
    private static final long serialVersionUID = 1L;

    private String skuCode;
    private String shopId;
    private BigDecimal defaultPrice;
    /**
     * Choosing promotionPrice over defaultPrice for a given moment is left to the reader, for
     * example by testing that the moment falls between startDate and endDate.
     */
    private BigDecimal promotionPrice;
    private String promotionNumber;
    /**
     * java.util.Date is mutable and the getters return the stored object, so changing a returned
     * Date changes this object.
     */
    private Date startDate;
    private Date endDate;

    public String getSkuCode() { return skuCode; }
    public void setSkuCode(String skuCode) { this.skuCode = skuCode; }
    public String getShopId() { return shopId; }
    public void setShopId(String shopId) { this.shopId = shopId; }
    public BigDecimal getDefaultPrice() { return defaultPrice; }
    public void setDefaultPrice(BigDecimal defaultPrice) { this.defaultPrice = defaultPrice; }
    public BigDecimal getPromotionPrice() { return promotionPrice; }
    public void setPromotionPrice(BigDecimal promotionPrice) { this.promotionPrice = promotionPrice; }
    public String getPromotionNumber() { return promotionNumber; }
    public void setPromotionNumber(String promotionNumber) { this.promotionNumber = promotionNumber; }
    public Date getStartDate() { return startDate; }
    public void setStartDate(Date startDate) { this.startDate = startDate; }
    public Date getEndDate() { return endDate; }
    public void setEndDate(Date endDate) { this.endDate = endDate; }
}
