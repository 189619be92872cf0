/*
 * Reads Seller rows, all at once or by pid or filter, and joins sellers with their shops.
 */
package com.dalvotix.product.mapper;

import com.dalvotix.product.model.Seller;

import java.util.List;
import java.util.Map;

public interface SellerMapper {
    List<Seller> selectAllSellers();
    Seller selectByPrimaryKey(Long pid);
    List<Seller> findSellerList(Seller params);
    /**
     * Each row is a column-to-value map, so callers read fields by column name.
     */
    List<Map<String, Object>> getSellersAndShops();
    List<Map<String, Object>> getSellersAndShopsWithAllStatus();
}
