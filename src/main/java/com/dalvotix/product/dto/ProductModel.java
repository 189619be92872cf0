/*
 * Holds one product row for a list: its pid, skuCode, displayName and an img string, with plain
 * getters and setters.
 */
package com.dalvotix.product.dto;

import java.io.Serializable;

/**
 * Row of the maintained product list.
 */
public class ProductModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long pid;
    private String skuCode;
    private String displayName;
    /**
     * Stored as a plain String; no format or path rule is checked here.
     */
    private String img;

    public Long getPid() { return pid; }
    public void setPid(Long pid) { this.pid = pid; }
    public String getSkuCode() { return skuCode; }
    public void setSkuCode(String skuCode) { this.skuCode = skuCode; }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }
    public String getImg() { return img; }
    public void setImg(String img) { this.img = img; }
}
