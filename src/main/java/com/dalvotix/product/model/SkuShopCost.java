/*
 * Serializable bean for one dated cost of a sku in a shop. Several rows for the same sku and shop
 * differ by beginDate, and each holds a BigDecimal cost and an Integer status.
 */
package com.dalvotix.product.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Cost of a sku in a shop from a begin date; unique on skuCode + shopId + beginDate.
 */
public class SkuShopCost implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long pid;
    private String skuCode;
    private String shopId;
    /**
     * Stored by reference: setBeginDate keeps the caller's Date, so mutating that object
     * afterwards alters this row's date.
     */
    private Date beginDate;
    private BigDecimal cost;
    private Integer status;

    public Long getPid() { return pid; }
    public void setPid(Long pid) { this.pid = pid; }
    public String getSkuCode() { return skuCode; }
    public void setSkuCode(String skuCode) { this.skuCode = skuCode; }
    public String getShopId() { return shopId; }
    public void setShopId(String shopId) { this.shopId = shopId; }
    public Date getBeginDate() { return beginDate; }
    public void setBeginDate(Date beginDate) { this.beginDate = beginDate; }
    public BigDecimal getCost() { return cost; }
    public void setCost(BigDecimal cost) { this.cost = cost; }
    public Integer getStatus() { return status; }
    public void setStatus(Integer status) { this.status = status; }
}
