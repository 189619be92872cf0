/*
 * Adds name, parentId and level filters on top of the QueryParams fields it extends.
 */
package com.dalvotix.product.dto;

/**
 * Filters of the paged platform display category list.
 */
public class DisplayCategoryManageQueryParams extends QueryParams {
    /**
     * The subclass declares its own serialVersionUID, because each Serializable class in a
     * hierarchy is versioned separately.
     */
    private static final long serialVersionUID = 1L;

    private String name;
    private Long parentId;
    private Integer level;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Long getParentId() { return parentId; }
    public void setParentId(Long parentId) { this.parentId = parentId; }
    public Integer getLevel() { return level; }
    public void setLevel(Integer level) { this.level = level; }
}
