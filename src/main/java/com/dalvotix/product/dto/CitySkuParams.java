/*
 * Carries one sku lookup in a city in both directions: cityId, skuCode and shopId form the
 * request, and code, desc, the four levels of SAP category ids and names, and cost hold the
 * answer. It has plain getters and setters only; nothing is checked or derived, so any field may
 * be null.
 */
package com.dalvotix.product.dto;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Sku of a city asked for and answered: SAP categories, cost and a result code.
 */
public class CitySkuParams implements Serializable {
    /**
     * Stays at 1L as fields change, so Java serialization treats older and newer layouts as
     * compatible; a field missing from an older stream reads back as null.
     */
    private static final long serialVersionUID = 1L;

    private Long cityId;
    private String skuCode;
    private String shopId;
    /**
     * CitySkuErrorEnum.getDescByCode maps 0 and 1 to their descriptions and returns null for a
     * null or any other code, so desc can be filled from this value.
     */
    private Integer code;
    private String desc;
    /**
     * Levels follow SapCategoryLevelEnum, 1 the top and 4 the lowest; each level is an id and name
     * pair kept in separate fields rather than in a list.
     */
    private String sapCategoryLevelId1;
    private String sapCategoryLevelName1;
    private String sapCategoryLevelId2;
    private String sapCategoryLevelName2;
    private String sapCategoryLevelId3;
    private String sapCategoryLevelName3;
    private String sapCategoryLevelId4;
    private String sapCategoryLevelName4;
    /**
     * BigDecimal keeps the exact decimal; compare with compareTo, because equals also compares
     * scale, so 2.0 and 2.00 are not equal.
     */
    private BigDecimal cost;

    public Long getCityId() { return cityId; }
    public void setCityId(Long cityId) { this.cityId = cityId; }
    public String getSkuCode() { return skuCode; }
    public void setSkuCode(String skuCode) { this.skuCode = skuCode; }
    public String getShopId() { return shopId; }
    public void setShopId(String shopId) { this.shopId = shopId; }
    public Integer getCode() { return code; }
    public void setCode(Integer code) { this.code = code; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getSapCategoryLevelId1() { return sapCategoryLevelId1; }
    public void setSapCategoryLevelId1(String sapCategoryLevelId1) { this.sapCategoryLevelId1 = sapCategoryLevelId1; }
    public String getSapCategoryLevelName1() { return sapCategoryLevelName1; }
    public void setSapCategoryLevelName1(String sapCategoryLevelName1) { this.sapCategoryLevelName1 = sapCategoryLevelName1; }
    public String getSapCategoryLevelId2() { return sapCategoryLevelId2; }
    public void setSapCategoryLevelId2(String sapCategoryLevelId2) { this.sapCategoryLevelId2 = sapCategoryLevelId2; }
    public String getSapCategoryLevelName2() { return sapCategoryLevelName2; }
    public void setSapCategoryLevelName2(String sapCategoryLevelName2) { this.sapCategoryLevelName2 = sapCategoryLevelName2; }
    public String getSapCategoryLevelId3() { return sapCategoryLevelId3; }
    public void setSapCategoryLevelId3(String sapCategoryLevelId3) { this.sapCategoryLevelId3 = sapCategoryLevelId3; }
    public String getSapCategoryLevelName3() { return sapCategoryLevelName3; }
    public void setSapCategoryLevelName3(String sapCategoryLevelName3) { this.sapCategoryLevelName3 = sapCategoryLevelName3; }
    public String getSapCategoryLevelId4() { return sapCategoryLevelId4; }
    public void setSapCategoryLevelId4(String sapCategoryLevelId4) { this.sapCategoryLevelId4 = sapCategoryLevelId4; }
    public String getSapCategoryLevelName4() { return sapCategoryLevelName4; }
    public void setSapCategoryLevelName4(String sapCategoryLevelName4) { this.sapCategoryLevelName4 = sapCategoryLevelName4; }
    public BigDecimal getCost() { return cost; }
    public void setCost(BigDecimal cost) { this.cost = cost; }
}
