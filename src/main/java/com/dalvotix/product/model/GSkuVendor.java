/*
 * Serializable bean extending GSkuVendorKey, so one instance carries the sku code and shop key
 * along with that shop's vendor, cost and flag values.
 */
package com.dalvotix.product.model;

import java.math.BigDecimal;

/**
 * Vendor, cost and sale flags of a master-data SKU in a shop (table g_sku_vendor).
 */
public class GSkuVendor extends GSkuVendorKey {
    private static final long serialVersionUID = 1L;

    private String vendor;
    /**
     * status and the three flag fields are Strings, not booleans or numbers, so test them with
     * equals against the stored codes and guard for null.
     */
    private String status;
    private String appFlag;
    private String runType;
    private BigDecimal costTaxRate;
    /**
     * cost and costTaxRate are BigDecimal; compare amounts with compareTo, because equals treats
     * 5.0 and 5.00 as different.
     */
    private BigDecimal cost;
    private String activeFlag;

    public String getVendor() { return vendor; }
    public void setVendor(String vendor) { this.vendor = vendor; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getAppFlag() { return appFlag; }
    public void setAppFlag(String appFlag) { this.appFlag = appFlag; }
    public String getRunType() { return runType; }
    public void setRunType(String runType) { this.runType = runType; }
    public BigDecimal getCostTaxRate() { return costTaxRate; }
    public void setCostTaxRate(BigDecimal costTaxRate) { this.costTaxRate = costTaxRate; }
    public BigDecimal getCost() { return cost; }
    public void setCost(BigDecimal cost) { this.cost = cost; }
    public String getActiveFlag() { return activeFlag; }
    public void setActiveFlag(String activeFlag) { this.activeFlag = activeFlag; }
}
