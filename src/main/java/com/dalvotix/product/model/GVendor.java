package com.dalvotix.product.model;

import java.io.Serializable;

/**
 * Vendor from master data (table g_vendor), keyed by vendor code.
 */
public class GVendor implements Serializable {
    private static final long serialVersionUID = 1L;

    private String vendor;
    private String name;

    public String getVendor() { return vendor; }
    public void setVendor(String vendor) { this.vendor = vendor; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
