/*
 * Adds supplier code and name filters to the inherited paging fields; with the defaults page 1 and
 * rows 10, the computed offset is (1 - 1) * 10 = 0.
 */
package com.dalvotix.product.dto;

/**
 * Filters of the paged supplier list.
 */
public class SupplierQueryParams extends QueryParams {
    private static final long serialVersionUID = 1L;

    private String supplierCode;
    private String supplierName;

    public String getSupplierCode() { return supplierCode; }
    public void setSupplierCode(String supplierCode) { this.supplierCode = supplierCode; }
    public String getSupplierName() { return supplierName; }
    public void setSupplierName(String supplierName) { this.supplierName = supplierName; }
}
