/*
 * Groups a vendor's skus, and bases equality and hash on the vendor code alone, so a Set or map
 * key keeps one entry per vendor even when name and skuList differ.
 */
package com.dalvotix.product.dto;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * A vendor with its SKUs in a shop; equal by vendor code.
 */
public class GSkuVendorDto implements Serializable {
    private static final long serialVersionUID = 1L;

    private String vendor;
    private String name;
    private List<GSkuDto> skuList;

    public String getVendor() { return vendor; }
    public void setVendor(String vendor) { this.vendor = vendor; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public List<GSkuDto> getSkuList() { return skuList; }
    public void setSkuList(List<GSkuDto> skuList) { this.skuList = skuList; }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also accepts subclasses and rejects null, because null instanceof anything is
        // false.
        if (!(o instanceof GSkuVendorDto)) return false;
        GSkuVendorDto other = (GSkuVendorDto) o;
        // Objects.equals treats two null vendors as equal, so all groups without a vendor collapse
        // into one.
        return Objects.equals(vendor, other.vendor);
    }

    @Override
    public int hashCode() { return Objects.hash(vendor); }
}
