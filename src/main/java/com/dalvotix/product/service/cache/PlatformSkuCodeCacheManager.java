package com.dalvotix.product.service.cache;

import com.dalvotix.common.cache.GenericCacheManager;
import com.dalvotix.product.mapper.SkuMapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Description: 根据三方sku 获取平台 sku
 */
@Component
public class PlatformSkuCodeCacheManager extends GenericCacheManager<String,String>{

    @Autowired
    private SkuMapper skuMapper;

    public PlatformSkuCodeCacheManager(){
        cacheExpiry = 5;
    }


    @Override
    protected String createObject(String id) {
        return "";
    }

    @Override
    protected String getObject(String id) {
        // The key must be sellerSkuCode_sellerId, and the part after the first underscore must
        // parse as a Long or a NumberFormatException is thrown.
        String[] ids = id.split("_");
        String sellerSkuCode = ids[0];
        Long sellerId = Long.valueOf(ids[1]);

        // Splitting breaks a seller SKU code that contains an underscore.
        return skuMapper.getPlatformSkuCodeBySellerSkuCode(sellerSkuCode,sellerId);

    }

}
