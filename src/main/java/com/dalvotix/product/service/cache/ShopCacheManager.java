/*
 * Caches a Shop by its string id. createObject supplies an empty Shop and getObject returns the
 * mapper row, or null when the row has no usable key.
 */
package com.dalvotix.product.service.cache;

import com.dalvotix.common.cache.GenericCacheManager;
import com.dalvotix.product.mapper.ShopMapper;
import com.dalvotix.product.model.Shop;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 店铺
 */
@Component
public class ShopCacheManager extends GenericCacheManager<Shop,String> {
    @Autowired
    private ShopMapper shopMapper;


    public ShopCacheManager() {
        super();
        cacheExpiry = 5;
    }

    @Override
    protected Shop createObject(String id) {
        return new Shop();
    }

    @Override
    protected Shop getObject(String id) {
        Shop shop = shopMapper.selectByPrimaryKey(id);
        // A missing row, a null pid and an empty-string pid all give null, so only shops with a
        // non-empty pid are returned.
        if(shop == null || shop.getPid()==null || "".equals(shop.getPid())){
            return null;
        }
        return shop;
    }
}
