/*
 * Reads, inserts and updates SKU shop cost rows, and marks earlier cost rows as invalid or not
 * handled.
 */
package com.dalvotix.product.mapper;

import com.dalvotix.product.model.SkuShopCost;
import java.util.List;

public interface SkuShopCostMapper {

    SkuShopCost selectByUniqueKey(SkuShopCost record);
    int insertSelective(SkuShopCost record);
    int updateByPrimaryKeySelective(SkuShopCost record);
    List<SkuShopCost> selectAllLatestCost();
    /**
     * Takes the new record as the reference; returns the count of rows flagged.
     */
    int setBeforeCostInvalid(SkuShopCost record);
    int setBeforeCostNotHandle(SkuShopCost record);
}
