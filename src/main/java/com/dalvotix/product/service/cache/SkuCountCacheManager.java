/*
 * Caches a per-shop count from SkuShopPriceMapper.countByShop, keyed by shop id. createObject
 * supplies 0L as the empty value.
 */
package com.dalvotix.product.service.cache;

import com.dalvotix.common.cache.GenericCacheManager;
import com.dalvotix.product.mapper.SkuShopPriceMapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * skuCount缓存
 */
@Component
public class SkuCountCacheManager extends GenericCacheManager<Long, String> {

    @Autowired
    private SkuShopPriceMapper skuShopPriceMapper;

    public SkuCountCacheManager() {
        super();
        this.cacheExpiry = 5;
    }

    @Override
    protected Long createObject(String id) {
        return 0L;
    }

    @Override
    protected Long getObject(String id) {
        return skuShopPriceMapper.countByShop(id);
    }
}
