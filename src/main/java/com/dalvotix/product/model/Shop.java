/*
 * Serializable bean for one shop or warehouse record: identity, names, owning seller, several
 * integer status codes, location, delivery settings and audit fields. Its pid is a String, unlike
 * the Long pids of most beans here, and sellerId links it to a Seller's pid. It has only
 * accessors, so any value may be null and no field is checked against another.
 */
package com.dalvotix.product.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Shop or delivery warehouse (table shop); area is the name of its area.
 */
public class Shop implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * String pid; GShop and SellerShopPurchase also key shops by String ids.
     */
    private String pid;
    private String shopCode;
    /**
     * shopName and displayShopName are stored separately, and the bean does not fall back from one
     * to the other, so callers choose which one to show.
     */
    private String shopName;
    private String displayShopName;
    private Long sellerId;
    /**
     * shopType, status, switchStatus, tohomeStatus and shopDeliveryType are boxed Integers whose
     * codes are not defined in this class; compare them with equals so a null does not throw on
     * unboxing.
     */
    private Integer shopType;
    private Integer status;
    private Integer switchStatus;
    private Integer tohomeStatus;
    private Date openDate;
    private Integer cityId;
    private Long areaId;
    /**
     * area holds the area's name next to areaId, so the two disagree if one is changed without the
     * other.
     */
    private String area;
    private String address;
    /**
     * Coordinates are text, as in GShop, so they need parsing, for example with
     * Double.parseDouble, before use; null or empty text fails to parse.
     */
    private String longitude;
    private String latitude;
    private String deliveryRange;
    private Integer shopDeliveryType;
    private String warehouseId;
    private String parentShopId;
    private String createBy;
    /**
     * getOpenDate, getCreateTime and getUpdateTime return the stored Date objects themselves, so
     * mutating a returned object changes this bean.
     */
    private Date createTime;
    private String updateBy;
    private Date updateTime;

    public String getPid() { return pid; }
    public void setPid(String pid) { this.pid = pid; }
    public String getShopCode() { return shopCode; }
    public void setShopCode(String shopCode) { this.shopCode = shopCode; }
    public String getShopName() { return shopName; }
    public void setShopName(String shopName) { this.shopName = shopName; }
    public String getDisplayShopName() { return displayShopName; }
    public void setDisplayShopName(String displayShopName) { this.displayShopName = displayShopName; }
    public Long getSellerId() { return sellerId; }
    public void setSellerId(Long sellerId) { this.sellerId = sellerId; }
    public Integer getShopType() { return shopType; }
    public void setShopType(Integer shopType) { this.shopType = shopType; }
    public Integer getStatus() { return status; }
    public void setStatus(Integer status) { this.status = status; }
    public Integer getSwitchStatus() { return switchStatus; }
    public void setSwitchStatus(Integer switchStatus) { this.switchStatus = switchStatus; }
    public Integer getTohomeStatus() { return tohomeStatus; }
    public void setTohomeStatus(Integer tohomeStatus) { this.tohomeStatus = tohomeStatus; }
    public Date getOpenDate() { return openDate; }
    public void setOpenDate(Date openDate) { this.openDate = openDate; }
    public Integer getCityId() { return cityId; }
    public void setCityId(Integer cityId) { this.cityId = cityId; }
    public Long getAreaId() { return areaId; }
    public void setAreaId(Long areaId) { this.areaId = areaId; }
    public String getArea() { return area; }
    public void setArea(String area) { this.area = area; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getLongitude() { return longitude; }
    public void setLongitude(String longitude) { this.longitude = longitude; }
    public String getLatitude() { return latitude; }
    public void setLatitude(String latitude) { this.latitude = latitude; }
    public String getDeliveryRange() { return deliveryRange; }
    public void setDeliveryRange(String deliveryRange) { this.deliveryRange = deliveryRange; }
    public Integer getShopDeliveryType() { return shopDeliveryType; }
    public void setShopDeliveryType(Integer shopDeliveryType) { this.shopDeliveryType = shopDeliveryType; }
    public String getWarehouseId() { return warehouseId; }
    public void setWarehouseId(String warehouseId) { this.warehouseId = warehouseId; }
    public String getParentShopId() { return parentShopId; }
    public void setParentShopId(String parentShopId) { this.parentShopId = parentShopId; }
    public String getCreateBy() { return createBy; }
    public void setCreateBy(String createBy) { this.createBy = createBy; }
    public Date getCreateTime() { return createTime; }
    public void setCreateTime(Date createTime) { this.createTime = createTime; }
    public String getUpdateBy() { return updateBy; }
    public void setUpdateBy(String updateBy) { this.updateBy = updateBy; }
    public Date getUpdateTime() { return updateTime; }
    public void setUpdateTime(Date updateTime) { this.updateTime = updateTime; }
}
