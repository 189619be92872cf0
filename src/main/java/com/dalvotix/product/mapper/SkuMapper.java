/*
 * Reads Sku rows by platform code, seller code or code list, and writes them whole or one field
 * group at a time.
 */
package com.dalvotix.product.mapper;

import com.dalvotix.product.model.Sku;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface SkuMapper {
    Sku getSkuByCode(String skuCode);
    /**
     * Returns a list, since one seller SKU code may map to several rows.
     */
    List<Sku> getBySellerSkuCode(String sellerSkuCode);
    List<Sku> selectSkuList(List<String> skuCodes);
    /**
     * Returns only the code string, null when no row matches the seller and code.
     */
    String getPlatformSkuCodeBySellerSkuCode(@Param("sellerSkuCode") String sellerSkuCode, @Param("sellerId") Long sellerId);
    int insertSelective(Sku sku);
    int updateByPrimaryKeySelective(Sku sku);
    int updateBySkuCodeSelective(Sku sku);
    int updateDisplayCategoryIdBySkuCode(Sku sku);
    int updateWeightBySkuCode(Sku sku);
}
