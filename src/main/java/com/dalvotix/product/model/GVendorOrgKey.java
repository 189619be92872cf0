package com.dalvotix.product.model;

import java.io.Serializable;

/**
 * Key of a vendor organization row: vendor and vendor org.
 */
public class GVendorOrgKey implements Serializable {
    private static final long serialVersionUID = 1L;

    private String vendor;
    private String vendorOrg;

    public String getVendor() { return vendor; }
    public void setVendor(String vendor) { this.vendor = vendor; }
    public String getVendorOrg() { return vendorOrg; }
    public void setVendorOrg(String vendorOrg) { this.vendorOrg = vendorOrg; }
}
