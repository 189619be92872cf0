/*
 * Caches one seller's display category tree for one shop, with no stock or visibility filtering,
 * keyed by a string of the form sellerId_shopId. getObject splits that key, parses the seller part
 * as a Long, and passes both parts to the mapper's tree query. createObject supplies an empty
 * list.
 */
package com.dalvotix.product.service.cache;

import com.dalvotix.common.cache.GenericCacheManager;
import com.dalvotix.product.dto.SellerDisplayCategoryDto;
import com.dalvotix.product.mapper.SellerDisplayCategoryMapper;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 商家分类树,无筛选条件
 */
@Component
public class SellerDisplayCategoryTreeCacheManager extends GenericCacheManager<List<SellerDisplayCategoryDto>, String> {

    @Autowired
    private SellerDisplayCategoryMapper sellerDisplayCategoryMapper;

    public SellerDisplayCategoryTreeCacheManager() {
        super();
        this.cacheExpiry = 5;
    }

    @Override
    protected List<SellerDisplayCategoryDto> createObject(String sellerShop) {
        return new ArrayList<>();
    }

    @Override
    protected List<SellerDisplayCategoryDto> getObject(String sellerShop) {
        // Example: "7_S01" gives sellerId 7 and shopId "S01". A non-numeric first part makes
        // Long.valueOf throw NumberFormatException.
        String[] ids = sellerShop.split("_");
        Long sellerId = Long.valueOf(ids[0]);
        String shopId = ids[1];
        return sellerDisplayCategoryMapper.selectTreeBySellerAndShop(sellerId, shopId);
    }

}
