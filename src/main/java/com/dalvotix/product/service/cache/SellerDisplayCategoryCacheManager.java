/*
 * Serves single seller display categories by numeric id, as the two hooks GenericCacheManager
 * calls: createObject supplies an empty SellerDisplayCategory, and getObject reads the row through
 * the mapper by primary key.
 */
package com.dalvotix.product.service.cache;

import com.dalvotix.common.cache.GenericCacheManager;
import com.dalvotix.product.mapper.SellerDisplayCategoryMapper;
import com.dalvotix.product.model.SellerDisplayCategory;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SellerDisplayCategoryCacheManager extends GenericCacheManager<SellerDisplayCategory, Long> {

    @Autowired
    private SellerDisplayCategoryMapper sellerDisplayCategoryMapper;

    public SellerDisplayCategoryCacheManager() {
        super();
        this.cacheExpiry = 5;
    }

    @Override
    protected SellerDisplayCategory createObject(Long id) {
        return new SellerDisplayCategory();
    }

    /**
     * Returns the mapper's result unchanged, so a missing row gives null. Unlike ShopCacheManager,
     * there is no pid check.
     */
    @Override
    protected SellerDisplayCategory getObject(Long id) {
        return sellerDisplayCategoryMapper.selectByPrimaryKey(id);
    }
}
