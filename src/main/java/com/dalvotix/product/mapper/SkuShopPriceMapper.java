/*
 * Reads and writes SKU prices per shop, counts them and copies them between shops.
 */
package com.dalvotix.product.mapper;

import com.dalvotix.product.model.SkuShopPrice;
import java.util.List;
import org.apache.ibatis.annotations.Param;

public interface SkuShopPriceMapper {

    SkuShopPrice selectBySkuShop(SkuShopPrice record);
    int insertSelective(SkuShopPrice record);
    int updateBySkuShop(SkuShopPrice record);
    /**
     * The count comes back as a Long, not an int as in the other counts.
     */
    Long countByShop(String shopId);
    List<SkuShopPrice> selectBySkuCode(String skuCode);
    List<SkuShopPrice> selectLikeSkuCode(String skuCode);
    List<String> selectAllSellerSkuCode(List<String> skuCodes);
    List<String> getCsxCombineSkuShopId(String sellerSkuCode);
    /**
     * Copies price rows for the listed skuCodes from fromShopId to toShopId and returns rows
     * inserted.
     */
    int copySkuShopPrice(@Param("skuCodes") List<String> skuCodes, @Param("fromShopId") String fromShopId, @Param("toShopId") String toShopId);
}
