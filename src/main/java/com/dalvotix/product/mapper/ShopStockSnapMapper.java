/*
 * Reads, updates or inserts ShopStockSnap rows by composite key, and can remove rows in bulk.
 */
package com.dalvotix.product.mapper;

import com.dalvotix.product.model.ShopStockSnap;
import com.dalvotix.product.model.ShopStockSnapKey;

public interface ShopStockSnapMapper {

    /**
     * Takes no key, so it is not scoped to one row; returns the count removed.
     */
    int deleteAll();
    ShopStockSnap selectByPrimaryKey(ShopStockSnapKey key);
    int updateByPrimaryKeySelective(ShopStockSnap record);
    int insertSelective(ShopStockSnap record);
}
