/*
 * Carries one node of a seller's display category tree, holding its own id, seller, name, parent
 * id and level plus a list of child nodes of the same type, so a whole tree can be passed around
 * as its root. Nothing here builds the tree.
 */
package com.dalvotix.product.dto;

import java.io.Serializable;
import java.util.List;

/**
 * Seller display category tree node with its child nodes.
 */
public class SellerDisplayCategoryDto implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long pid;
    private Long sellerId;
    private String name;
    private Long parentId;
    private Integer level;
    /**
     * Same type as the holder, so nesting can go to any depth; it stays null until a caller sets
     * it.
     */
    private List<SellerDisplayCategoryDto> children;

    public Long getPid() { return pid; }
    public void setPid(Long pid) { this.pid = pid; }
    public Long getSellerId() { return sellerId; }
    public void setSellerId(Long sellerId) { this.sellerId = sellerId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Long getParentId() { return parentId; }
    public void setParentId(Long parentId) { this.parentId = parentId; }
    public Integer getLevel() { return level; }
    public void setLevel(Integer level) { this.level = level; }
    public List<SellerDisplayCategoryDto> getChildren() { return children; }
    public void setChildren(List<SellerDisplayCategoryDto> children) { this.children = children; }
}
