/*
 * Holds a sku code and name with the vendor's id and name; GSkuInfoDto extends it without adding
 * fields, and GSkuVendorDto groups lists of it.
 */
package com.dalvotix.product.dto;

import java.io.Serializable;

/**
 * SKU of a shop with its vendor.
 */
public class GSkuDto implements Serializable {
    /**
     * Subclass GSkuInfoDto declares its own serialVersionUID, so the two classes are versioned
     * separately.
     */
    private static final long serialVersionUID = 1L;

    private String skuCode;
    private String name;
    private String vendorId;
    private String vendorName;

    /**
     * No equals override, so two instances with the same skuCode still compare by identity.
     */
    public String getSkuCode() { return skuCode; }
    public void setSkuCode(String skuCode) { this.skuCode = skuCode; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getVendorId() { return vendorId; }
    public void setVendorId(String vendorId) { this.vendorId = vendorId; }
    public String getVendorName() { return vendorName; }
    public void setVendorName(String vendorName) { this.vendorName = vendorName; }
}
