/*
 * Holds one line of a combine SKU: which SKU, how much and at what price, plus audit fields.
 * BigDecimal keeps quantity and price exact in decimal, so sums over items do not drift as with
 * double.
 */
package com.dalvotix.product.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Basic sku inside a combine sku with its quantity and price (table combine_sku_item).
 */
public class CombineSkuItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long pid;
    /**
     * The code of the combine SKU this item belongs to; several items share one value.
     */
    private String combineSkuCode;
    private String skuCode;
    /**
     * BigDecimal allows fractional quantities; compare with compareTo, since equals also checks
     * scale, and 1.0 and 1.00 are not equal by equals.
     */
    private BigDecimal qty;
    /**
     * The price of this item inside the combine SKU, exact in decimal.
     */
    private BigDecimal price;
    private String createBy;
    private Date createTime;
    private String updateBy;
    private Date updateTime;

    public Long getPid() { return pid; }
    public void setPid(Long pid) { this.pid = pid; }
    public String getCombineSkuCode() { return combineSkuCode; }
    public void setCombineSkuCode(String combineSkuCode) { this.combineSkuCode = combineSkuCode; }
    public String getSkuCode() { return skuCode; }
    public void setSkuCode(String skuCode) { this.skuCode = skuCode; }
    public BigDecimal getQty() { return qty; }
    public void setQty(BigDecimal qty) { this.qty = qty; }
    public BigDecimal getPrice() { return price; }
    public void setPrice(BigDecimal price) { this.price = price; }
    public String getCreateBy() { return createBy; }
    public void setCreateBy(String createBy) { this.createBy = createBy; }
    public Date getCreateTime() { return createTime; }
    public void setCreateTime(Date createTime) { this.createTime = createTime; }
    public String getUpdateBy() { return updateBy; }
    public void setUpdateBy(String updateBy) { this.updateBy = updateBy; }
    public Date getUpdateTime() { return updateTime; }
    public void setUpdateTime(Date updateTime) { this.updateTime = updateTime; }
}
