/*
 * Serializable bean for a sku's price in one shop. It holds two BigDecimal prices, defaultPrice
 * and yhPrice, together with vendor, cost and cost tax rate, plus three string flags (channelFlag,
 * sapStatus, operateType). It has no logic, and all values are kept exactly as set, including
 * null.
 */
package com.dalvotix.product.model;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Price of a sku in a shop, with the vendor data copied from the sku vendor row; unique on skuCode + shopId.
 */
public class SkuShopPrice implements Serializable {
    /**
     * Fixed serial id; changing it stops older serialized instances from deserializing.
     */
    private static final long serialVersionUID = 1L;

    private Long pid;
    private String skuCode;
    private String shopId;
    /**
     * Both prices are BigDecimal, so compare them with compareTo, since equals also compares
     * scale: 5.0 and 5.00 differ under equals.
     */
    private BigDecimal defaultPrice;
    private BigDecimal yhPrice;
    private Integer status;
    private String vendor;
    private BigDecimal cost;
    private BigDecimal costTaxRate;
    /**
     * These flags are strings while status is an Integer, so the two kinds of state are read and
     * compared differently.
     */
    private String channelFlag;
    private String sapStatus;
    private String operateType;

    public Long getPid() { return pid; }
    public void setPid(Long pid) { this.pid = pid; }
    public String getSkuCode() { return skuCode; }
    public void setSkuCode(String skuCode) { this.skuCode = skuCode; }
    public String getShopId() { return shopId; }
    public void setShopId(String shopId) { this.shopId = shopId; }
    public BigDecimal getDefaultPrice() { return defaultPrice; }
    public void setDefaultPrice(BigDecimal defaultPrice) { this.defaultPrice = defaultPrice; }
    public BigDecimal getYhPrice() { return yhPrice; }
    public void setYhPrice(BigDecimal yhPrice) { this.yhPrice = yhPrice; }
    public Integer getStatus() { return status; }
    public void setStatus(Integer status) { this.status = status; }
    public String getVendor() { return vendor; }
    public void setVendor(String vendor) { this.vendor = vendor; }
    public BigDecimal getCost() { return cost; }
    public void setCost(BigDecimal cost) { this.cost = cost; }
    public BigDecimal getCostTaxRate() { return costTaxRate; }
    public void setCostTaxRate(BigDecimal costTaxRate) { this.costTaxRate = costTaxRate; }
    public String getChannelFlag() { return channelFlag; }
    public void setChannelFlag(String channelFlag) { this.channelFlag = channelFlag; }
    public String getSapStatus() { return sapStatus; }
    public void setSapStatus(String sapStatus) { this.sapStatus = sapStatus; }
    public String getOperateType() { return operateType; }
    public void setOperateType(String operateType) { this.operateType = operateType; }
}
