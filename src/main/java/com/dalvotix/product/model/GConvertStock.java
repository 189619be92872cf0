package com.dalvotix.product.model;

import java.math.BigDecimal;

/**
 * Child SKU of a parent SKU (table g_convert_stock), qty child units per parent unit. Status 0
 * means removed.
 */
public class GConvertStock extends GConvertStockKey {
    private static final long serialVersionUID = 1L;

    private Integer status;
    private BigDecimal qty;

    public Integer getStatus() { return status; }
    public void setStatus(Integer status) { this.status = status; }
    public BigDecimal getQty() { return qty; }
    public void setQty(BigDecimal qty) { this.qty = qty; }
}
