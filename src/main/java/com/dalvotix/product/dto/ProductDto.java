/*
 * Carries a sku's product data in one object: the pid, skuId and skuCode, display names and spec,
 * unit and bar code, type and status values, weights, a buyer class, two dates, and nested seller,
 * display category, seller category and sku lists. Every field is a plain get and set pair with no
 * checks, so any field may be null, and lists are held by reference, so changing a returned list
 * changes this object.
 */
package com.dalvotix.product.dto;

import com.dalvotix.product.constant.ProductTypeEnum;
import com.dalvotix.product.model.SellerDisplayCategory;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * Cached product view of a sku, with seller, categories and its sku list filled per shop.
 */
public class ProductDto implements Serializable {
    /**
     * Stays 1L as fields change; a stream written before a field was added reads it back as null,
     * and the ProductTypeEnum field is serialized by constant name.
     */
    private static final long serialVersionUID = 1L;

    /**
     * pid, skuId and skuCode are three separate keys, and nothing here keeps them consistent.
     */
    private Long pid;
    private Long skuId;
    private String skuCode;
    private String displayName;
    private String displaySkuName;
    private String specProp;
    private String unit;
    /**
     * A String keeps leading zeros, as in 0012, and barCodeType is stored beside it as text.
     */
    private String barCode;
    private String barCodeType;
    private String categoryId;
    /**
     * skuType is an Integer while stockType is a String; the two are separate fields despite their
     * similar names.
     */
    private Integer skuType;
    private String stockType;
    private Integer status;
    /**
     * bulk, expiration and isFresh are boxed Integers; unboxing a null one into int throws
     * NullPointerException.
     */
    private Integer bulk;
    private Integer expiration;
    private Integer isFresh;
    private BigDecimal marketPrice;
    private BigDecimal suttleWeight;
    private BigDecimal grossWeight;
    /**
     * moq and step keep fractional values exactly; compare them with compareTo, because 1.0 and
     * 1.00 are not equals.
     */
    private BigDecimal moq;
    private BigDecimal step;
    private Integer stopBuying;
    /**
     * Follows the stock row's two flags: neither flag gives COMMON, isCommon alone COMMON_COMPANY,
     * isCommodity alone COMMODITY, and both COMMONCOMPANY_COMMODITY.
     */
    private ProductTypeEnum productTypeEnum;
    /**
     * minExpDate and minOosDate are mutable Date objects returned as stored, so copy one before
     * changing it.
     */
    private Date minExpDate;
    private Date minOosDate;
    private SellerDto seller;
    /**
     * listCategory holds DisplayCategoryDto nodes, each of which may have its own children, while
     * listSellerCategory holds SellerDisplayCategory model rows; the two lists are filled and read
     * separately.
     */
    private List<DisplayCategoryDto> listCategory;
    private List<SellerDisplayCategory> listSellerCategory;
    /**
     * This class holds no shop id, so the shop that a filled skuList belongs to must be tracked
     * outside it.
     */
    private List<SkuDto> skuList;

    public Long getPid() { return pid; }
    public void setPid(Long pid) { this.pid = pid; }
    public Long getSkuId() { return skuId; }
    public void setSkuId(Long skuId) { this.skuId = skuId; }
    public String getSkuCode() { return skuCode; }
    public void setSkuCode(String skuCode) { this.skuCode = skuCode; }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }
    public String getDisplaySkuName() { return displaySkuName; }
    public void setDisplaySkuName(String displaySkuName) { this.displaySkuName = displaySkuName; }
    public String getSpecProp() { return specProp; }
    public void setSpecProp(String specProp) { this.specProp = specProp; }
    public String getUnit() { return unit; }
    public void setUnit(String unit) { this.unit = unit; }
    public String getBarCode() { return barCode; }
    public void setBarCode(String barCode) { this.barCode = barCode; }
    public String getBarCodeType() { return barCodeType; }
    public void setBarCodeType(String barCodeType) { this.barCodeType = barCodeType; }
    public String getCategoryId() { return categoryId; }
    public void setCategoryId(String categoryId) { this.categoryId = categoryId; }
    public Integer getSkuType() { return skuType; }
    public void setSkuType(Integer skuType) { this.skuType = skuType; }
    public String getStockType() { return stockType; }
    public void setStockType(String stockType) { this.stockType = stockType; }
    public Integer getStatus() { return status; }
    public void setStatus(Integer status) { this.status = status; }
    public Integer getBulk() { return bulk; }
    public void setBulk(Integer bulk) { this.bulk = bulk; }
    public Integer getExpiration() { return expiration; }
    public void setExpiration(Integer expiration) { this.expiration = expiration; }
    public Integer getIsFresh() { return isFresh; }
    public void setIsFresh(Integer isFresh) { this.isFresh = isFresh; }
    public BigDecimal getMarketPrice() { return marketPrice; }
    public void setMarketPrice(BigDecimal marketPrice) { this.marketPrice = marketPrice; }
    public BigDecimal getSuttleWeight() { return suttleWeight; }
    public void setSuttleWeight(BigDecimal suttleWeight) { this.suttleWeight = suttleWeight; }
    public BigDecimal getGrossWeight() { return grossWeight; }
    public void setGrossWeight(BigDecimal grossWeight) { this.grossWeight = grossWeight; }
    public BigDecimal getMoq() { return moq; }
    public void setMoq(BigDecimal moq) { this.moq = moq; }
    public BigDecimal getStep() { return step; }
    public void setStep(BigDecimal step) { this.step = step; }
    public Integer getStopBuying() { return stopBuying; }
    public void setStopBuying(Integer stopBuying) { this.stopBuying = stopBuying; }
    public ProductTypeEnum getProductTypeEnum() { return productTypeEnum; }
    public void setProductTypeEnum(ProductTypeEnum productTypeEnum) { this.productTypeEnum = productTypeEnum; }
    public Date getMinExpDate() { return minExpDate; }
    public void setMinExpDate(Date minExpDate) { this.minExpDate = minExpDate; }
    public Date getMinOosDate() { return minOosDate; }
    public void setMinOosDate(Date minOosDate) { this.minOosDate = minOosDate; }
    public SellerDto getSeller() { return seller; }
    public void setSeller(SellerDto seller) { this.seller = seller; }
    public List<DisplayCategoryDto> getListCategory() { return listCategory; }
    public void setListCategory(List<DisplayCategoryDto> listCategory) { this.listCategory = listCategory; }
    public List<SellerDisplayCategory> getListSellerCategory() { return listSellerCategory; }
    public void setListSellerCategory(List<SellerDisplayCategory> listSellerCategory) { this.listSellerCategory = listSellerCategory; }
    public List<SkuDto> getSkuList() { return skuList; }
    public void setSkuList(List<SkuDto> skuList) { this.skuList = skuList; }
}
