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
        // The key must be sellerSkuCode_sellerId, and the part after the last underscore must
        // parse as a Long or a NumberFormatException is thrown. The seller SKU code may itself
        // contain underscores.
        int cut = id.lastIndexOf("_");
        String sellerSkuCode = id.substring(0, cut);
        Long sellerId = Long.valueOf(id.substring(cut + 1));

        return skuMapper.getPlatformSkuCodeBySellerSkuCode(sellerSkuCode,sellerId);

    }

}
