/*
 * Holds a row linking a category code and warehouse to a purchaser id, keyed by a numeric pid.
 */
package com.dalvotix.product.model;

import java.io.Serializable;

/**
 * Purchaser configured for a 4-character category code and warehouse (table category_purchase).
 */
public class CategoryPurchase implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long pid;
    /**
     * Holds the category code as a String, so leading zeros are kept.
     */
    private String categoryId;
    private String warehouseId;
    private String purchaseId;

    public Long getPid() { return pid; }
    public void setPid(Long pid) { this.pid = pid; }
    public String getCategoryId() { return categoryId; }
    public void setCategoryId(String categoryId) { this.categoryId = categoryId; }
    public String getWarehouseId() { return warehouseId; }
    public void setWarehouseId(String warehouseId) { this.warehouseId = warehouseId; }
    public String getPurchaseId() { return purchaseId; }
    public void setPurchaseId(String purchaseId) { this.purchaseId = purchaseId; }
}
