/*
 * Runs the same stock and auto-hide filtered tree query as
 * SellerDisplayCategoryTreeFilterCacheManager, but takes the member type from a three-part key,
 * sellerId_shopId_memberType. It does not swap in a warehouse for mall sellers.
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
 * 筛选店铺分类树
 */
@Component
public class SellerDisplayCategoryTreeFilterMemberTypeCacheManager extends GenericCacheManager<List<SellerDisplayCategoryDto>, String> {

    @Autowired
    private SellerDisplayCategoryMapper sellerDisplayCategoryMapper;


    public SellerDisplayCategoryTreeFilterMemberTypeCacheManager() {
        super();
        this.cacheExpiry = 15;
    }

    @Override
    protected List<SellerDisplayCategoryDto> createObject(String sellerShop) {
        return new ArrayList<>();
    }

    @Override
    protected List<SellerDisplayCategoryDto> getObject(String sellerShop) {
        String[] ids = sellerShop.split("_");
        Long sellerId = Long.valueOf(ids[0]);
        String shopId = ids[1];
        // The key needs three underscore-separated parts. Example: "7_S01_2" gives sellerId 7,
        // shopId "S01" and memberType 2. The first and third parts must parse as numbers.
        Integer memberType = Integer.valueOf(ids[2]);

        return sellerDisplayCategoryMapper.selectTreeBySellerAndShopFilterStockAndAutoHide(sellerId, shopId,memberType);
    }
}
