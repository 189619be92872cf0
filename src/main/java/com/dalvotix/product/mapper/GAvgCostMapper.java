/*
 * Reads a GAvgCost row by its composite key and updates or inserts one, returning the affected row
 * counts.
 */
package com.dalvotix.product.mapper;

import com.dalvotix.product.model.GAvgCost;
import com.dalvotix.product.model.GAvgCostKey;

public interface GAvgCostMapper {
    GAvgCost selectByPrimaryKey(GAvgCostKey key);
    int updateByPrimaryKeySelective(GAvgCost record);
    int insertSelective(GAvgCost record);
}
