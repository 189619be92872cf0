/*
 * Reads and writes stock per SKU and shop. The single-field updates change one quantity group
 * without touching the rest of the row. It also lists shop ids per SKU and copies stock between
 * shops.
 */
package com.dalvotix.product.mapper;

import com.dalvotix.product.model.SkuShopStock;
import java.util.List;
import org.apache.ibatis.annotations.Param;

public interface SkuShopStockMapper {

    SkuShopStock selectBySkuShop(SkuShopStock record);
    int insertSelective(SkuShopStock record);
    int updateBySkuShop(SkuShopStock record);
    /**
     * updateQty, updatePresaleReservedQtyAndReservedQty, updateSafeQty and updateMoq are separate
     * statements, so concurrent callers each write their own columns.
     */
    int updateQty(SkuShopStock record);
    int updatePresaleReservedQtyAndReservedQty(SkuShopStock record);
    int updateSafeQty(SkuShopStock record);
    int updateMoq(SkuShopStock record);
    List<SkuShopStock> selectBySkuCode(String skuCode);
    List<String> selectBracketShopIdListBySkuCode(String skuCode);
    List<String> selectOnSaleShopIdListBySkuCode(String skuCode);
    List<SkuShopStock> selectSkuAutoDelist();
    /**
     * Copies stock rows for the listed skuCodes from fromShopId to toShopId; returns rows
     * inserted.
     */
    int copySkuShopStock(@Param("skuCodes") List<String> skuCodes, @Param("fromShopId") String fromShopId, @Param("toShopId") String toShopId);
}
