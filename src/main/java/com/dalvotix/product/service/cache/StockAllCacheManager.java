/*
 * Caches the stock row for one SKU in one shop whatever its sale status, keyed as skuCode_shopId.
 * For shops whose seller is MALL or CSX_MALL and that have a warehouse id, stock is read for the
 * warehouse instead of the shop. The shop is loaded through ShopService.getAnyShopById.
 */
package com.dalvotix.product.service.cache;

import com.dalvotix.common.cache.GenericCacheManager;
import com.dalvotix.common.constants.YHSeller;
import com.dalvotix.product.mapper.SkuShopStockMapper;
import com.dalvotix.product.model.Shop;
import com.dalvotix.product.model.SkuShopStock;
import com.dalvotix.product.service.api.ShopService;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 制定shop的所有库存所有缓存（包括下架商品）
 */
@Component
public class StockAllCacheManager extends GenericCacheManager<SkuShopStock,String> {

    @Autowired
    private SkuShopStockMapper skuShopStockMapper;

    @Autowired
    private ShopService shopService;


    public StockAllCacheManager() {
        super();
        cacheExpiry = 5;
    }

    @Override
    protected SkuShopStock createObject(String skuShop) {
        return new SkuShopStock();
    }

    @Override
    protected SkuShopStock getObject(String skuShop) {
        // Limit -1 keeps empty parts. "A100_" gives shopId "", which skips the shop lookup and
        // queries with an empty shop id.
        String[] ids = skuShop.split("_", -1);
        String skuCode = ids[0];
        String shopId = ids[1];
        if (StringUtils.isNotBlank(shopId)) {
            Shop shop = shopService.getAnyShopById(shopId);
            // The shop id is replaced only when the shop exists, its seller is MALL or CSX_MALL,
            // and its warehouse id is non-blank.
            if (shop!=null&&shop.getSellerId()!=null&&(shop.getSellerId().equals(YHSeller.MALL.getValue()) || shop.getSellerId().equals(YHSeller.CSX_MALL.getValue())) && StringUtils.isNotBlank(shop.getWarehouseId())) {
                shopId = shop.getWarehouseId();
            }
        }
        SkuShopStock skuShopStock = new SkuShopStock();
        skuShopStock.setSkuCode(skuCode);
        skuShopStock.setShopId(shopId);
        return skuShopStockMapper.selectBySkuShop(skuShopStock);
    }
}
