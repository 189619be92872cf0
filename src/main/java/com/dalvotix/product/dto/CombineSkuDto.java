/*
 * Groups a combine sku code with the list of its sub items; the setter stores the given list
 * itself, not a copy.
 */
package com.dalvotix.product.dto;

import java.io.Serializable;
import java.util.List;

/**
 * Combine sku with its sub items.
 */
public class CombineSkuDto implements Serializable {
    private static final long serialVersionUID = 1L;

    private String skuCode;
    /**
     * Null until set, so callers iterating it need a null check first.
     */
    private List<CombineSkuItemDto> subSkuList;

    public String getSkuCode() { return skuCode; }
    public void setSkuCode(String skuCode) { this.skuCode = skuCode; }
    public List<CombineSkuItemDto> getSubSkuList() { return subSkuList; }
    public void setSubSkuList(List<CombineSkuItemDto> subSkuList) { this.subSkuList = subSkuList; }
}
