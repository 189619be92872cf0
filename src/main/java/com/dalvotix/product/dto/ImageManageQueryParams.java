/*
 * Narrows the image list by skuCode and groupId on top of the inherited QueryParams fields.
 */
package com.dalvotix.product.dto;

/**
 * Filters of the paged image management list.
 */
public class ImageManageQueryParams extends QueryParams {
    private static final long serialVersionUID = 1L;

    private String skuCode;
    /**
     * A boxed Long compares by identity with ==, so use equals when matching groupId values.
     */
    private Long groupId;

    public String getSkuCode() { return skuCode; }
    public void setSkuCode(String skuCode) { this.skuCode = skuCode; }
    public Long getGroupId() { return groupId; }
    public void setGroupId(Long groupId) { this.groupId = groupId; }
}
