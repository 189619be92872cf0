/*
 * Looks up the current SkuShopPrice for a skuCode_shopId key, cached with an expiry of 5. If the
 * shop belongs to the MALL or CSX_MALL seller and has a warehouse id, the price is read for that
 * warehouse, the same swap CombinePriceCacheManager makes.
 */
package com.dalvotix.product.service.cache;

import com.dalvotix.common.cache.GenericCacheManager;
import com.dalvotix.common.constants.YHSeller;
import com.dalvotix.product.mapper.SkuShopPriceMapper;
import com.dalvotix.product.model.Shop;
import com.dalvotix.product.model.SkuShopPrice;
import com.dalvotix.product.service.api.ShopService;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/* 
 * @Description: 获取实时售价
 */
@Component
public class PriceCacheManager extends GenericCacheManager<SkuShopPrice,String>{
	
	@Autowired
	private SkuShopPriceMapper skuShopPriceMapper;
	@Autowired
	private ShopService shopService;
	
	public PriceCacheManager(){
		cacheExpiry = 5;
	}

	@Override
	protected SkuShopPrice createObject(String skuShop) {
		return new SkuShopPrice();
	}

	@Override
	protected SkuShopPrice getObject(String skuShop) {
		
		// The key must contain an underscore. With limit -1, "sku_" keeps a blank shop id, which
		// skips the shop lookup and is queried as it is.
		String[] ids = skuShop.split("_", -1);
		String skuCode = ids[0];
		String shopId = ids[1];
		
        if (StringUtils.isNotBlank(shopId)) {
            Shop shop = shopService.getAnyShopById(shopId);
            if (shop != null && shop.getSellerId() != null &&
                    (shop.getSellerId().equals(YHSeller.MALL.getValue()) || shop.getSellerId().equals(YHSeller.CSX_MALL.getValue()))
                    && StringUtils.isNotBlank(shop.getWarehouseId())) {
                shopId = shop.getWarehouseId();
            }
        }
        
		SkuShopPrice priceParam = new SkuShopPrice();
		priceParam.setSkuCode(skuCode);
		priceParam.setShopId(shopId);
		return skuShopPriceMapper.selectBySkuShop(priceParam);
	}
}
