/*
 * Serializable sale line bean that extends PosJournalSaleKey; sheet id and serial id come from the
 * key, and this class adds sku, amount and status.
 */
package com.dalvotix.product.model;

import java.math.BigDecimal;

/**
 * POS journal sale line (table pos_journal_sale); status 1 once its reserved stock is synced.
 */
public class PosJournalSale extends PosJournalSaleKey {
    private static final long serialVersionUID = 1L;

    private String skuCode;
    private BigDecimal amount;
    /**
     * Test status with equals, since unboxing a null status throws NullPointerException.
     */
    private Integer status;

    public String getSkuCode() { return skuCode; }
    public void setSkuCode(String skuCode) { this.skuCode = skuCode; }
    public BigDecimal getAmount() { return amount; }
    public void setAmount(BigDecimal amount) { this.amount = amount; }
    public Integer getStatus() { return status; }
    public void setStatus(Integer status) { this.status = status; }
}
