/*
 * Declares an insert and lookups for SellerShopPurchase records: a single record by shopId and
 * purchaseId, all rows, by example record, by shop id or by seller id.
 */
package com.dalvotix.product.service.api;

import com.dalvotix.product.model.SellerShopPurchase;
import java.util.List;

public interface SellerShopPurchaseService {

    int insert(SellerShopPurchase record);
    SellerShopPurchase selectSellerShopPurchaseByUniqueKey(String shopId, String purchaseId);
    List<SellerShopPurchase> selectAllSellerShopPurchases();
    List<SellerShopPurchase> selectSellerShopPurchases( SellerShopPurchase param);
    List<SellerShopPurchase> selectSellerShopPurchasesByShopId(String shopId);
    List<SellerShopPurchase> selectSellerShopPurchasesBySellerId(Long sellerId);
}
