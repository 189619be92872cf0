/*
 * Inserts and reads the purchaser assigned to a shop, singly by key or as filtered lists.
 */
package com.dalvotix.product.mapper;

import com.dalvotix.product.model.SellerShopPurchase;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface SellerShopPurchaseMapper {
    int insert(SellerShopPurchase record);
    /**
     * Returns one row, so shopId and purchaseId must match at most one; null when none.
     */
    SellerShopPurchase selectSellerShopPurchaseByUniqueKey(@Param("shopId") String shopId, @Param("purchaseId") String purchaseId);
    List<SellerShopPurchase> selectAllSellerShopPurchases();
    /**
     * The param record serves as a filter object rather than a row to write.
     */
    List<SellerShopPurchase> selectSellerShopPurchases(SellerShopPurchase param);
}
