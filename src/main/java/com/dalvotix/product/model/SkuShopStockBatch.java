/*
 * Serializable bean for the quantity of one batch of a sku in a shop. batch is a free string and
 * qty is a BigDecimal, and nothing here links the sum of batch rows to SkuShopStock's onsaleQty.
 */
package com.dalvotix.product.model;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Stock of one batch of a sku in a shop; unique on skuCode + shopId + batch.
 */
public class SkuShopStockBatch implements Serializable {
    /**
     * Fixed serial id; if it changes, older serialized instances no longer deserialize.
     */
    private static final long serialVersionUID = 1L;

    private Long pid;
    private String skuCode;
    private String shopId;
    private String batch;
    private BigDecimal qty;

    public Long getPid() { return pid; }
    public void setPid(Long pid) { this.pid = pid; }
    public String getSkuCode() { return skuCode; }
    public void setSkuCode(String skuCode) { this.skuCode = skuCode; }
    public String getShopId() { return shopId; }
    public void setShopId(String shopId) { this.shopId = shopId; }
    public String getBatch() { return batch; }
    public void setBatch(String batch) { this.batch = batch; }
    public BigDecimal getQty() { return qty; }
    public void setQty(BigDecimal qty) { this.qty = qty; }
}
