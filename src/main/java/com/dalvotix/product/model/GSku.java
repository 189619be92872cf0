/*
 * Serializable bean for one master-data SKU: identity, classification, description, barcode, tax
 * rate, price and weights. Every field is a nullable reference with a plain accessor. The class
 * has no behaviour, so any rule about valid values lives in the code that fills or reads it.
 */
package com.dalvotix.product.model;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Global master-data SKU (table g_sku), unique by sku code. sapProjectId is the SAP project the
 * shop sku-by-vendor queries may filter on.
 */
public class GSku implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Surrogate numeric id; the other rows in this package that refer to a SKU use skuCode, not
     * this pid.
     */
    private Long pid;
    private String skuCode;
    /**
     * Category and brand ids are Strings, not numbers, so compare them with equals.
     */
    private String categoryId;
    private String brandId;
    private String name;
    private String shortName;
    private String specProp;
    private String unit;
    private String origin;
    /**
     * Boxed Integer, not a Date, despite its name; null when unset.
     */
    private Integer expirationDate;
    /**
     * barCodeType and barCode are separate fields, so read a barcode together with its type.
     */
    private String barCodeType;
    private String barCode;
    /**
     * Rates and amounts use BigDecimal to avoid binary rounding; compare them with compareTo,
     * since equals also compares scale (0.13 vs 0.130).
     */
    private BigDecimal saleTaxRate;
    private BigDecimal price;
    private BigDecimal suttleWeight;
    private BigDecimal grossWeight;
    private String sapProjectId;

    public Long getPid() { return pid; }
    public void setPid(Long pid) { this.pid = pid; }
    public String getSkuCode() { return skuCode; }
    public void setSkuCode(String skuCode) { this.skuCode = skuCode; }
    public String getCategoryId() { return categoryId; }
    public void setCategoryId(String categoryId) { this.categoryId = categoryId; }
    public String getBrandId() { return brandId; }
    public void setBrandId(String brandId) { this.brandId = brandId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getShortName() { return shortName; }
    public void setShortName(String shortName) { this.shortName = shortName; }
    public String getSpecProp() { return specProp; }
    public void setSpecProp(String specProp) { this.specProp = specProp; }
    public String getUnit() { return unit; }
    public void setUnit(String unit) { this.unit = unit; }
    public String getOrigin() { return origin; }
    public void setOrigin(String origin) { this.origin = origin; }
    public Integer getExpirationDate() { return expirationDate; }
    public void setExpirationDate(Integer expirationDate) { this.expirationDate = expirationDate; }
    public String getBarCodeType() { return barCodeType; }
    public void setBarCodeType(String barCodeType) { this.barCodeType = barCodeType; }
    public String getBarCode() { return barCode; }
    public void setBarCode(String barCode) { this.barCode = barCode; }
    public BigDecimal getSaleTaxRate() { return saleTaxRate; }
    public void setSaleTaxRate(BigDecimal saleTaxRate) { this.saleTaxRate = saleTaxRate; }
    public BigDecimal getPrice() { return price; }
    public void setPrice(BigDecimal price) { this.price = price; }
    public BigDecimal getSuttleWeight() { return suttleWeight; }
    public void setSuttleWeight(BigDecimal suttleWeight) { this.suttleWeight = suttleWeight; }
    public BigDecimal getGrossWeight() { return grossWeight; }
    public void setGrossWeight(BigDecimal grossWeight) { this.grossWeight = grossWeight; }
    public String getSapProjectId() { return sapProjectId; }
    public void setSapProjectId(String sapProjectId) { this.sapProjectId = sapProjectId; }
}
