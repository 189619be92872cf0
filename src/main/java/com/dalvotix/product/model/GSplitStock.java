package com.dalvotix.product.model;

import java.math.BigDecimal;

/**
 * Split SKU of a decomposed SKU in an area (table g_split_stock); one split unit takes decomNum
 * decomposed units. Status 0 means removed.
 */
public class GSplitStock extends GSplitStockKey {
    private static final long serialVersionUID = 1L;

    private Integer status;
    private BigDecimal decomNum;

    public Integer getStatus() { return status; }
    public void setStatus(Integer status) { this.status = status; }
    public BigDecimal getDecomNum() { return decomNum; }
    public void setDecomNum(BigDecimal decomNum) { this.decomNum = decomNum; }
}
