/*
 * Same shape as GSkuVendorDto but listing GSkuInfoDto entries; equals and hashCode use only
 * vendor, so two groups with the same vendor and different sku lists count as equal.
 */
package com.dalvotix.product.dto;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * A vendor with its SKU infos in a shop; equal by vendor code.
 */
public class GSkuVendorInfoDto implements Serializable {
    private static final long serialVersionUID = 1L;

    private String vendor;
    private String name;
    private List<GSkuInfoDto> skuList;

    public String getVendor() { return vendor; }
    public void setVendor(String vendor) { this.vendor = vendor; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public List<GSkuInfoDto> getSkuList() { return skuList; }
    public void setSkuList(List<GSkuInfoDto> skuList) { this.skuList = skuList; }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // A GSkuVendorDto with the same vendor is still not equal, because the two classes are
        // unrelated.
        if (!(o instanceof GSkuVendorInfoDto)) return false;
        GSkuVendorInfoDto other = (GSkuVendorInfoDto) o;
        return Objects.equals(vendor, other.vendor);
    }

    /**
     * Hashes the same single field that equals compares, keeping the two consistent; if equality
     * ever covers more fields, add them here too.
     */
    @Override
    public int hashCode() { return Objects.hash(vendor); }
}
