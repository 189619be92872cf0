/*
 * Serializable bean for one sku's stock in one shop. It holds the quantity buckets, display and
 * sync switches, order limits and earliest dates, and derives the online sellable qty from five of
 * those buckets. calculateOnlineQty only reads fields, so it can be called any number of times and
 * reflects whatever the setters last stored.
 */
package com.dalvotix.product.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Stock of a sku in a shop; unique on skuCode + shopId. A reservedQty of -10000000 marks unlimited stock.
 */
public class SkuShopStock implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long pid;
    private String skuCode;
    private String shopId;
    private BigDecimal onsaleQty;
    private BigDecimal freezeQty;
    private BigDecimal reservedQty;
    private BigDecimal presaleReservedQty;
    private BigDecimal safeQty;
    private BigDecimal packageQty;
    private Integer status;
    /**
     * autoHide, autoUpdatePrice and syncCtl are Integer codes with no values defined or checked in
     * this bean.
     */
    private Integer autoHide;
    private Integer autoUpdatePrice;
    private Integer syncCtl;
    private Date syncTime;
    private Boolean isCommon;
    private Boolean isCommodity;
    /**
     * moq and step are BigDecimal and are not checked against each other or against the
     * quantities.
     */
    private BigDecimal moq;
    private BigDecimal step;
    private Date minExpDate;
    private Date minOosDate;

    /**
     * Qty sellable online: onsale minus freeze, reserved, presale reserved and safe qty (null counts as 0).
     */
    public BigDecimal calculateOnlineQty() {
        // Each subtract returns a new BigDecimal, so no field changes. Example: onsale 100, freeze
        // 5, reserved 10, presale null and safe 2 give 100-5-10-0-2 = 83. Deductions can exceed
        // onsale and give a negative result. With the unlimited marker reservedQty = -10000000 and
        // the other buckets at 0, subtracting it adds ten million: 100 - (-10000000) = 10000100.
        return nz(onsaleQty).subtract(nz(freezeQty)).subtract(nz(reservedQty)).subtract(nz(presaleReservedQty)).subtract(nz(safeQty));
    }

    /**
     * Treats a missing bucket as zero so the chain never throws on null; a null onsaleQty on its
     * own yields the negated sum of the deductions.
     */
    private static BigDecimal nz(BigDecimal v) { return v == null ? BigDecimal.ZERO : v; }

    public Long getPid() { return pid; }
    public void setPid(Long pid) { this.pid = pid; }
    public String getSkuCode() { return skuCode; }
    public void setSkuCode(String skuCode) { this.skuCode = skuCode; }
    public String getShopId() { return shopId; }
    public void setShopId(String shopId) { this.shopId = shopId; }
    public BigDecimal getOnsaleQty() { return onsaleQty; }
    public void setOnsaleQty(BigDecimal onsaleQty) { this.onsaleQty = onsaleQty; }
    public BigDecimal getFreezeQty() { return freezeQty; }
    public void setFreezeQty(BigDecimal freezeQty) { this.freezeQty = freezeQty; }
    public BigDecimal getReservedQty() { return reservedQty; }
    public void setReservedQty(BigDecimal reservedQty) { this.reservedQty = reservedQty; }
    public BigDecimal getPresaleReservedQty() { return presaleReservedQty; }
    public void setPresaleReservedQty(BigDecimal presaleReservedQty) { this.presaleReservedQty = presaleReservedQty; }
    public BigDecimal getSafeQty() { return safeQty; }
    public void setSafeQty(BigDecimal safeQty) { this.safeQty = safeQty; }
    public BigDecimal getPackageQty() { return packageQty; }
    public void setPackageQty(BigDecimal packageQty) { this.packageQty = packageQty; }
    public Integer getStatus() { return status; }
    public void setStatus(Integer status) { this.status = status; }
    public Integer getAutoHide() { return autoHide; }
    public void setAutoHide(Integer autoHide) { this.autoHide = autoHide; }
    public Integer getAutoUpdatePrice() { return autoUpdatePrice; }
    public void setAutoUpdatePrice(Integer autoUpdatePrice) { this.autoUpdatePrice = autoUpdatePrice; }
    public Integer getSyncCtl() { return syncCtl; }
    public void setSyncCtl(Integer syncCtl) { this.syncCtl = syncCtl; }
    public Date getSyncTime() { return syncTime; }
    public void setSyncTime(Date syncTime) { this.syncTime = syncTime; }
    public Boolean getIsCommon() { return isCommon; }
    public void setIsCommon(Boolean isCommon) { this.isCommon = isCommon; }
    public Boolean getIsCommodity() { return isCommodity; }
    public void setIsCommodity(Boolean isCommodity) { this.isCommodity = isCommodity; }
    public BigDecimal getMoq() { return moq; }
    public void setMoq(BigDecimal moq) { this.moq = moq; }
    public BigDecimal getStep() { return step; }
    public void setStep(BigDecimal step) { this.step = step; }
    public Date getMinExpDate() { return minExpDate; }
    public void setMinExpDate(Date minExpDate) { this.minExpDate = minExpDate; }
    public Date getMinOosDate() { return minOosDate; }
    public void setMinOosDate(Date minOosDate) { this.minOosDate = minOosDate; }
}
