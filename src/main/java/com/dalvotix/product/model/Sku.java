/*
 * Serializable bean for one sku row with getters and setters only, and no logic or validation.
 * Identity fields (pid, skuCode, sellerSkuCode, sellerId, productId) sit beside category links,
 * naming and display texts, barcode data, tax rate, prices, weights, images, status and audit
 * stamps. Every field is a boxed or reference type, so each starts null and stays null until set.
 */
package com.dalvotix.product.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Sku (table sku): a sellable item of a seller; combine skus are built from basic skus.
 */
public class Sku implements Serializable {
    /**
     * Fixed serial id; changing it makes instances serialized before the change fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Numeric row id, separate from the string skuCode; SkuShopPrice, SkuShopStock, SkuDescription
     * and SkuShopCost carry a String skuCode field of the same type.
     */
    private Long pid;
    private String skuCode;
    /**
     * Kept apart from skuCode; both are free strings and nothing in this bean ties one to the
     * other.
     */
    private String sellerSkuCode;
    private Long sellerId;
    private Long productId;
    /**
     * Integer code held as given; no values are defined or checked here, so a null must be handled
     * before unboxing.
     */
    private Integer skuType;
    private String stockType;
    /**
     * categoryId and brandId are Strings while displayCategoryId and sellerDisplayCategoryId are
     * Longs, so the two kinds of category id can't be compared without converting one side.
     */
    private String categoryId;
    private String brandId;
    private Long displayCategoryId;
    private Long sellerDisplayCategoryId;
    private String name;
    private String shortName;
    private String displayName;
    private String displayShortName;
    private String displaySkuName;
    private String specProp;
    private String unit;
    private String origin;
    private String barCodeType;
    private String barCode;
    /**
     * Two separate Integer fields, expirationDate and expiration, both unvalidated; neither is
     * derived from the other in this bean.
     */
    private Integer expirationDate;
    private Integer expiration;
    private Integer bulk;
    /**
     * The tax rate and the money and weight fields are BigDecimal, so compare them with compareTo
     * rather than equals: 1.0 and 1.00 are equal by compareTo but not by equals.
     */
    private BigDecimal saleTaxRate;
    private BigDecimal price;
    private BigDecimal marketPrice;
    private BigDecimal suttleWeight;
    private BigDecimal grossWeight;
    private String supplierCode;
    /**
     * Image fields are plain strings stored exactly as given; SkuDescription holds a parallel
     * mainImg and listImg pair.
     */
    private String mainImg;
    private String listImg;
    /**
     * Integer status with no values defined here; it is null until set, so unboxing an unset value
     * throws NullPointerException.
     */
    private Integer status;
    private String createBy;
    /**
     * Setters store the caller's Date object and getters return that same object, so changing a
     * returned Date also changes this bean's audit time.
     */
    private Date createTime;
    private String updateBy;
    private Date updateTime;

    public Long getPid() { return pid; }
    public void setPid(Long pid) { this.pid = pid; }
    public String getSkuCode() { return skuCode; }
    public void setSkuCode(String skuCode) { this.skuCode = skuCode; }
    public String getSellerSkuCode() { return sellerSkuCode; }
    public void setSellerSkuCode(String sellerSkuCode) { this.sellerSkuCode = sellerSkuCode; }
    public Long getSellerId() { return sellerId; }
    public void setSellerId(Long sellerId) { this.sellerId = sellerId; }
    public Long getProductId() { return productId; }
    public void setProductId(Long productId) { this.productId = productId; }
    public Integer getSkuType() { return skuType; }
    public void setSkuType(Integer skuType) { this.skuType = skuType; }
    public String getStockType() { return stockType; }
    public void setStockType(String stockType) { this.stockType = stockType; }
    public String getCategoryId() { return categoryId; }
    public void setCategoryId(String categoryId) { this.categoryId = categoryId; }
    public String getBrandId() { return brandId; }
    public void setBrandId(String brandId) { this.brandId = brandId; }
    public Long getDisplayCategoryId() { return displayCategoryId; }
    public void setDisplayCategoryId(Long displayCategoryId) { this.displayCategoryId = displayCategoryId; }
    public Long getSellerDisplayCategoryId() { return sellerDisplayCategoryId; }
    public void setSellerDisplayCategoryId(Long sellerDisplayCategoryId) { this.sellerDisplayCategoryId = sellerDisplayCategoryId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getShortName() { return shortName; }
    public void setShortName(String shortName) { this.shortName = shortName; }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }
    public String getDisplayShortName() { return displayShortName; }
    public void setDisplayShortName(String displayShortName) { this.displayShortName = displayShortName; }
    public String getDisplaySkuName() { return displaySkuName; }
    public void setDisplaySkuName(String displaySkuName) { this.displaySkuName = displaySkuName; }
    public String getSpecProp() { return specProp; }
    public void setSpecProp(String specProp) { this.specProp = specProp; }
    public String getUnit() { return unit; }
    public void setUnit(String unit) { this.unit = unit; }
    public String getOrigin() { return origin; }
    public void setOrigin(String origin) { this.origin = origin; }
    public String getBarCodeType() { return barCodeType; }
    public void setBarCodeType(String barCodeType) { this.barCodeType = barCodeType; }
    public String getBarCode() { return barCode; }
    public void setBarCode(String barCode) { this.barCode = barCode; }
    public Integer getExpirationDate() { return expirationDate; }
    public void setExpirationDate(Integer expirationDate) { this.expirationDate = expirationDate; }
    public Integer getExpiration() { return expiration; }
    public void setExpiration(Integer expiration) { this.expiration = expiration; }
    public Integer getBulk() { return bulk; }
    public void setBulk(Integer bulk) { this.bulk = bulk; }
    public BigDecimal getSaleTaxRate() { return saleTaxRate; }
    public void setSaleTaxRate(BigDecimal saleTaxRate) { this.saleTaxRate = saleTaxRate; }
    public BigDecimal getPrice() { return price; }
    public void setPrice(BigDecimal price) { this.price = price; }
    public BigDecimal getMarketPrice() { return marketPrice; }
    public void setMarketPrice(BigDecimal marketPrice) { this.marketPrice = marketPrice; }
    public BigDecimal getSuttleWeight() { return suttleWeight; }
    public void setSuttleWeight(BigDecimal suttleWeight) { this.suttleWeight = suttleWeight; }
    public BigDecimal getGrossWeight() { return grossWeight; }
    public void setGrossWeight(BigDecimal grossWeight) { this.grossWeight = grossWeight; }
    public String getSupplierCode() { return supplierCode; }
    public void setSupplierCode(String supplierCode) { this.supplierCode = supplierCode; }
    public String getMainImg() { return mainImg; }
    public void setMainImg(String mainImg) { this.mainImg = mainImg; }
    public String getListImg() { return listImg; }
    public void setListImg(String listImg) { this.listImg = listImg; }
    public Integer getStatus() { return status; }
    public void setStatus(Integer status) { this.status = status; }
    public String getCreateBy() { return createBy; }
    public void setCreateBy(String createBy) { this.createBy = createBy; }
    public Date getCreateTime() { return createTime; }
    public void setCreateTime(Date createTime) { this.createTime = createTime; }
    public String getUpdateBy() { return updateBy; }
    public void setUpdateBy(String updateBy) { this.updateBy = updateBy; }
    public Date getUpdateTime() { return updateTime; }
    public void setUpdateTime(Date updateTime) { this.updateTime = updateTime; }
}
