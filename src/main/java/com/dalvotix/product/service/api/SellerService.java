/*
 * Declares seller reads returning SellerDto or Seller lists, seller-and-shop listings as lists of
 * untyped maps, and a void call that clears their cache.
 */
package com.dalvotix.product.service.api;

import com.dalvotix.product.dto.SellerDto;
import com.dalvotix.product.model.Seller;
import java.util.List;
import java.util.Map;

public interface SellerService {

    List<SellerDto> getAllSellers();
    SellerDto getSeller(Long sellerId);
    List<SellerDto> initSellerSelect();
    List<SellerDto> initSellerSelect(Long cityId);
    List<Seller> getSellerList(Seller params);
    List<Map<String, Object>> getSellersAndShops();
    List<Map<String, Object>> getSellersAndShopsWithAllStatus();
    void cleanSellersAndShopsCache();
}
