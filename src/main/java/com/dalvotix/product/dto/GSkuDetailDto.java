/*
 * Holds just a sku code and its name; no other detail field exists here.
 */
package com.dalvotix.product.dto;

import java.io.Serializable;

/**
 * Master-data detail of a SKU.
 */
public class GSkuDetailDto implements Serializable {
    /**
     * Kept at 1L, so fields added later read back as null from older streams.
     */
    private static final long serialVersionUID = 1L;

    private String skuCode;
    private String name;

    public String getSkuCode() { return skuCode; }
    public void setSkuCode(String skuCode) { this.skuCode = skuCode; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
