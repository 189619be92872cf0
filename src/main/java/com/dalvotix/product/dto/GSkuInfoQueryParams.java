/*
 * Only holds filter values and checks none of them, so the required shopId may still be null here
 * and must be checked by whoever reads it.
 */
package com.dalvotix.product.dto;

import java.io.Serializable;
import java.util.List;

/**
 * Filter of the shop SKU-by-vendor query: shop (required), project and categories.
 */
public class GSkuInfoQueryParams implements Serializable {
    private static final long serialVersionUID = 1L;

    private String shopId;
    private String sapProjectId;
    /**
     * A null list and an empty list are distinct values here, and whatever reads the filter has to
     * treat each of them.
     */
    private List<String> categoryIds;

    public String getShopId() { return shopId; }
    public void setShopId(String shopId) { this.shopId = shopId; }
    public String getSapProjectId() { return sapProjectId; }
    public void setSapProjectId(String sapProjectId) { this.sapProjectId = sapProjectId; }
    public List<String> getCategoryIds() { return categoryIds; }
    public void setCategoryIds(List<String> categoryIds) { this.categoryIds = categoryIds; }
}
