package com.dalvotix.product.model;

import java.math.BigDecimal;

/**
 * Daily snapshot of a sku's stock in a shop.
 */
public class ShopStockSnap extends ShopStockSnapKey {
    private static final long serialVersionUID = 1L;

    private BigDecimal qty;

    public BigDecimal getQty() { return qty; }
    public void setQty(BigDecimal qty) { this.qty = qty; }
}
