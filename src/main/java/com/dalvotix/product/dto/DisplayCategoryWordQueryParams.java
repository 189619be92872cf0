package com.dalvotix.product.dto;

/**
 * Filters of the paged category word list; type 2 lists seller category words.
 */
public class DisplayCategoryWordQueryParams extends QueryParams {
    private static final long serialVersionUID = 1L;

    private Long displayCategoryId;
    private Integer type;

    public Long getDisplayCategoryId() { return displayCategoryId; }
    public void setDisplayCategoryId(Long displayCategoryId) { this.displayCategoryId = displayCategoryId; }
    public Integer getType() { return type; }
    public void setType(Integer type) { this.type = type; }
}
