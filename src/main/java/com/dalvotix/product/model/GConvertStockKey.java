/*
 * Two-part key of a stock conversion row; GConvertStock extends it, so both sku codes are needed
 * to address one row.
 */
package com.dalvotix.product.model;

import java.io.Serializable;

/**
 * Key of a stock conversion row: parent and child sku codes.
 */
public class GConvertStockKey implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * equals and hashCode come from Object, so two keys with the same codes are unequal in
     * hash-based collections.
     */
    private String parentSkuCode;
    private String childSkuCode;

    public String getParentSkuCode() { return parentSkuCode; }
    public void setParentSkuCode(String parentSkuCode) { this.parentSkuCode = parentSkuCode; }
    public String getChildSkuCode() { return childSkuCode; }
    public void setChildSkuCode(String childSkuCode) { this.childSkuCode = childSkuCode; }
}
