/*
 * Three string properties with no logic: a supplier's code, its name and the login name tied to
 * it; any other supplier data has to be fetched separately.
 */
package com.dalvotix.product.dto;

import java.io.Serializable;

/**
 * Supplier summary returned by the supplier lists.
 */
public class SupplierDto implements Serializable {
    private static final long serialVersionUID = 1L;

    private String supplierCode;
    private String supplierName;
    private String loginName;

    public String getSupplierCode() { return supplierCode; }
    public void setSupplierCode(String supplierCode) { this.supplierCode = supplierCode; }
    public String getSupplierName() { return supplierName; }
    public void setSupplierName(String supplierName) { this.supplierName = supplierName; }
    public String getLoginName() { return loginName; }
    public void setLoginName(String loginName) { this.loginName = loginName; }
}
