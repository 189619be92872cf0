/*
 * Adds seller, name, parent and level filters to the page and rows inherited from QueryParams, so
 * one object carries both the filters and the computed offset of a paged category query.
 */
package com.dalvotix.product.dto;

/**
 * Filters of the paged seller display category list.
 */
public class SellerDisplayCategoryManageQueryParams extends QueryParams {
    private static final long serialVersionUID = 1L;

    private Long sellerId;
    private String name;
    private Long parentId;
    private Integer level;

    public Long getSellerId() { return sellerId; }
    public void setSellerId(Long sellerId) { this.sellerId = sellerId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Long getParentId() { return parentId; }
    public void setParentId(Long parentId) { this.parentId = parentId; }
    public Integer getLevel() { return level; }
    public void setLevel(Integer level) { this.level = level; }
}
