/*
 * Maps a JSON reply into a top-level code, a last serial id and a list of per-sku prices, each of
 * which may hold a nested promotion. The nested classes are static so a JSON parser can build them
 * without an outer instance. Property names have to stay equal to the reply's keys, including
 * promDatas, because a renamed property would simply be left unset.
 */
package com.dalvotix.product.dto;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * Reply of the price service, parsed from JSON; property names are the JSON keys.
 */
public class SyncSkuShopPriceDto implements Serializable {
    private static final long serialVersionUID = 1L;

    private String code;
    /**
     * A Long id returned with the batch; null if the key is absent from the reply.
     */
    private Long lastSerialid;
    private List<skuData> data;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public Long getLastSerialid() { return lastSerialid; }
    public void setLastSerialid(Long lastSerialid) { this.lastSerialid = lastSerialid; }
    public List<skuData> getData() { return data; }
    public void setData(List<skuData> data) { this.data = data; }

    /**
     * One sku price: price in yuan, unitPrice in cents (fresh goods), optional promotion.
     */
    public static class skuData implements Serializable {
        private static final long serialVersionUID = 1L;

        private String skuCode;
        private String shopId;
        /**
         * price is a BigDecimal but unitPrice is a String, so the two need different handling when
         * compared or stored.
         */
        private BigDecimal price;
        private String unitPrice;
        /**
         * A single PromData object despite the plural name; null when the reply carries no
         * promotion for the sku.
         */
        private PromData promDatas;

        public String getSkuCode() { return skuCode; }
        public void setSkuCode(String skuCode) { this.skuCode = skuCode; }
        public String getShopId() { return shopId; }
        public void setShopId(String shopId) { this.shopId = shopId; }
        public BigDecimal getPrice() { return price; }
        public void setPrice(BigDecimal price) { this.price = price; }
        public String getUnitPrice() { return unitPrice; }
        public void setUnitPrice(String unitPrice) { this.unitPrice = unitPrice; }
        public PromData getPromDatas() { return promDatas; }
        public void setPromDatas(PromData promDatas) { this.promDatas = promDatas; }
    }

    /**
     * Promotion of a sku; dates are strings like "yyyy-MM-dd HH:mm:ss.S".
     */
    public static class PromData implements Serializable {
        private static final long serialVersionUID = 1L;

        private BigDecimal promotionPrice;
        private String promotionNumber;
        /**
         * Dates stay strings, so callers parse them with the matching pattern before comparing
         * them.
         */
        private String startDate;
        private String endDate;

        public BigDecimal getPromotionPrice() { return promotionPrice; }
        public void setPromotionPrice(BigDecimal promotionPrice) { this.promotionPrice = promotionPrice; }
        public String getPromotionNumber() { return promotionNumber; }
        public void setPromotionNumber(String promotionNumber) { this.promotionNumber = promotionNumber; }
        public String getStartDate() { return startDate; }
        public void setStartDate(String startDate) { this.startDate = startDate; }
        public String getEndDate() { return endDate; }
        public void setEndDate(String endDate) { this.endDate = endDate; }
    }
}
