/*
 * Flat bean with the sku fields written to the search index: code, display name and short name,
 * seller, display category, barcode, main image and status. Every field is a plain property with
 * no logic, so index field names follow whatever mapping the indexing code applies.
 */
package com.dalvotix.product.dto;

import java.io.Serializable;

/**
 * Sku document for the search index.
 */
public class SolrSku implements Serializable {
    private static final long serialVersionUID = 1L;

    private String skuCode;
    private String displayName;
    private String displayShortName;
    private Long sellerId;
    /**
     * A Long id, the same type as the pid of SellerDisplayCategoryDto.
     */
    private Long displayCategoryId;
    /**
     * Spelled barCode here but barcode in SkuDto, so a copy by exact property name will not pair
     * them.
     */
    private String barCode;
    private String mainImg;
    private Integer status;

    public String getSkuCode() { return skuCode; }
    public void setSkuCode(String skuCode) { this.skuCode = skuCode; }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }
    public String getDisplayShortName() { return displayShortName; }
    public void setDisplayShortName(String displayShortName) { this.displayShortName = displayShortName; }
    public Long getSellerId() { return sellerId; }
    public void setSellerId(Long sellerId) { this.sellerId = sellerId; }
    public Long getDisplayCategoryId() { return displayCategoryId; }
    public void setDisplayCategoryId(Long displayCategoryId) { this.displayCategoryId = displayCategoryId; }
    public String getBarCode() { return barCode; }
    public void setBarCode(String barCode) { this.barCode = barCode; }
    public String getMainImg() { return mainImg; }
    public void setMainImg(String mainImg) { this.mainImg = mainImg; }
    public Integer getStatus() { return status; }
    public void setStatus(Integer status) { this.status = status; }
}
