package com.dalvotix.product.model;

import java.io.Serializable;

/**
 * PLU of a SKU per sale area (table g_plu_ecc), unique by sku code, PLU type and sale area.
 */
public class GPluEcc implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long pid;
    private String skuCode;
    private String pluType;
    private String saleArea;

    public Long getPid() { return pid; }
    public void setPid(Long pid) { this.pid = pid; }
    public String getSkuCode() { return skuCode; }
    public void setSkuCode(String skuCode) { this.skuCode = skuCode; }
    public String getPluType() { return pluType; }
    public void setPluType(String pluType) { this.pluType = pluType; }
    public String getSaleArea() { return saleArea; }
    public void setSaleArea(String saleArea) { this.saleArea = saleArea; }
}
