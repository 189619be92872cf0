/*
 * Three-part key of a split stock row; GSplitStock extends it, so area, decomposed sku and split
 * sku together identify one row.
 */
package com.dalvotix.product.model;

import java.io.Serializable;

/**
 * Key of a split stock row: area, decomposed sku code and split sku code.
 */
public class GSplitStockKey implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * equals and hashCode come from Object, so keys holding the same three values are still
     * unequal.
     */
    private String sapArea;
    private String decomSkuCode;
    private String splitSkuCode;

    public String getSapArea() { return sapArea; }
    public void setSapArea(String sapArea) { this.sapArea = sapArea; }
    public String getDecomSkuCode() { return decomSkuCode; }
    public void setDecomSkuCode(String decomSkuCode) { this.decomSkuCode = decomSkuCode; }
    public String getSplitSkuCode() { return splitSkuCode; }
    public void setSplitSkuCode(String splitSkuCode) { this.splitSkuCode = splitSkuCode; }
}
