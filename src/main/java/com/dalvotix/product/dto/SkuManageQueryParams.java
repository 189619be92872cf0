/*
 * Adds sku code, display name, seller, shop and status filters to the inherited page, rows and
 * offset, so one object can feed both a count and a page query, as CombineSkuItemMapper does with
 * countSku and findSkuByPage.
 */
package com.dalvotix.product.dto;

/**
 * Filters of the sku management queries.
 */
public class SkuManageQueryParams extends QueryParams {
    private static final long serialVersionUID = 1L;

    private String skuCode;
    private String displayName;
    private Long sellerId;
    private String shopId;
    private Integer status;

    public String getSkuCode() { return skuCode; }
    public void setSkuCode(String skuCode) { this.skuCode = skuCode; }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }
    public Long getSellerId() { return sellerId; }
    public void setSellerId(Long sellerId) { this.sellerId = sellerId; }
    public String getShopId() { return shopId; }
    public void setShopId(String shopId) { this.shopId = shopId; }
    public Integer getStatus() { return status; }
    public void setStatus(Integer status) { this.status = status; }
}
