/*
 * Serializable bean for one node of a seller's own category tree; sellerId gives the owning seller
 * and parentId links the node upward.
 */
package com.dalvotix.product.model;

import java.io.Serializable;

/**
 * Seller's own display category (table seller_display_category); level 1 is the root.
 */
public class SellerDisplayCategory implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long pid;
    private Long sellerId;
    private String name;
    /**
     * Holds another node's pid; the bean does not check that the parent belongs to the same
     * seller.
     */
    private Long parentId;
    /**
     * Compare level with equals, since unboxing a null level throws.
     */
    private Integer level;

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
}
