/*
 * Reads, updates or inserts GSkuVendor rows by composite key, or looks one up by SKU and shop.
 */
package com.dalvotix.product.mapper;

import com.dalvotix.product.model.GSkuVendor;
import com.dalvotix.product.model.GSkuVendorKey;

import org.apache.ibatis.annotations.Param;

public interface GSkuVendorMapper {
    GSkuVendor selectByPrimaryKey(GSkuVendorKey key);
    int updateByPrimaryKeySelective(GSkuVendor record);
    int insertSelective(GSkuVendor record);
    /**
     * Returns a single row, so skuCode and shopId must match at most one; null when none.
     */
    GSkuVendor selectBySkuShop(@Param("skuCode") String skuCode, @Param("shopId") String shopId);
}
