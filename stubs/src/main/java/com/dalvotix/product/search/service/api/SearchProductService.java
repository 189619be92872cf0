// Interface of the product search system's Dubbo service, written from this project's calls.
package com.dalvotix.product.search.service.api;

import com.dalvotix.product.dto.ShopDto;

import java.util.List;

/** Search over products and shops. */
public interface SearchProductService {
    /**
     * Shops of the given sellers nearest to the point, nearest first, at most count of them, each
     * with its distance set.
     */
    List<ShopDto> getNearestShop(String longitude, String latitude, List<Long> sellerIds, int count);
}
