/*
 * Caches a SKU's stock row in a shop only while it is on sale, keyed as skuCode_shopId, with no
 * warehouse substitution. getObject reads the row and returns it only when its status equals
 * OnSaleEnum.ON_SALE.
 */
package com.dalvotix.product.service.cache;

import com.dalvotix.common.cache.GenericCacheManager;
import com.dalvotix.common.constants.OnSaleEnum;
import com.dalvotix.product.mapper.SkuShopStockMapper;
import com.dalvotix.product.model.SkuShopStock;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 制定shop的库存缓存
 */
@Component
public class StockCacheManager extends GenericCacheManager<SkuShopStock,String> {

    @Autowired
    private SkuShopStockMapper skuShopStockMapper;

    public StockCacheManager() {
        super();
        cacheExpiry = 5;
    }

    @Override
    protected SkuShopStock createObject(String skuShop) {
        return new SkuShopStock();
    }

    @Override
    protected SkuShopStock getObject(String skuShop) {
        // Limit -1 keeps an empty shop part, so "A100_" queries with shopId "".
        String[] ids = skuShop.split("_", -1);
        String skuCode = ids[0];
        String shopId = ids[1];
        SkuShopStock skuShopStock = new SkuShopStock();
        skuShopStock.setSkuCode(skuCode);
        skuShopStock.setShopId(shopId);
        SkuShopStock stockDb = skuShopStockMapper.selectBySkuShop(skuShopStock);
        // A missing row or any status other than ON_SALE gives null, so getObject never returns
        // off-sale rows.
        if (stockDb != null && OnSaleEnum.ON_SALE.value() == stockDb.getStatus().intValue()) {
            return stockDb;
        } else {
            return null;
        }
    }
}
