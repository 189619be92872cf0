/*
 * Declares price synchronization entry points: all shops, one shop in full with an optional
 * Integer flag, a SKU subset, and a read of MDSkuShopPriceDto prices.
 */
package com.dalvotix.product.service.api;

import com.dalvotix.product.dto.MDSkuShopPriceDto;
import java.util.List;

public interface SyncPriceService {

    /**
     * syncPrice_Deprecated returns a String report, unlike the void syncPrice.
     */
    String syncPrice_Deprecated();
    void syncPrice();
    void syncPriceForTotal(String shopId, Integer flag);
    void syncPriceForTotal(String shopId);
    List<MDSkuShopPriceDto> getSyncPrice(String shopId, String skuCodes);
    void syncPriceForSkuList(String shopId, String skuCodes);
}
