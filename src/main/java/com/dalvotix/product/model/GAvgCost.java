package com.dalvotix.product.model;

import java.math.BigDecimal;

/**
 * Average cost of a SKU in a shop on a check date (table g_avg_cost), imported by a job.
 */
public class GAvgCost extends GAvgCostKey {
    private static final long serialVersionUID = 1L;

    private BigDecimal avgCost;

    public BigDecimal getAvgCost() { return avgCost; }
    public void setAvgCost(BigDecimal avgCost) { this.avgCost = avgCost; }
}
