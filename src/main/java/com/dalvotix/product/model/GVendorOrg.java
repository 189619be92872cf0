package com.dalvotix.product.model;

/**
 * Vendor data per purchasing organization (table g_vendor_org).
 */
public class GVendorOrg extends GVendorOrgKey {
    private static final long serialVersionUID = 1L;
}
