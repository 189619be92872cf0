/*
 * For a skuCode_shopId key, returns the shop price of an on-sale combine SKU that has exactly one
 * sub-item. Among several such combines it chooses the one whose sub-item quantity is smallest. If
 * there is none, it falls back to the SKU's own price in that shop. Results are cached with an
 * expiry of 5.
 */
package com.dalvotix.product.service.cache;

import com.dalvotix.common.cache.GenericCacheManager;
import com.dalvotix.common.constants.OnSaleEnum;
import com.dalvotix.common.util.MoneyUtils;
import com.dalvotix.product.mapper.CombineSkuItemMapper;
import com.dalvotix.product.mapper.SkuShopPriceMapper;
import com.dalvotix.product.model.CombineSkuItem;
import com.dalvotix.product.model.SkuShopPrice;

import java.math.BigDecimal;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/* 
 * @Description: 散装商品取子品数量最小的未下架单品组合SKU价格，没有则取自身价格
 */
@Component
public class BulkToCombineCacheManager extends GenericCacheManager<SkuShopPrice,String>{
	
	@Autowired
	private SkuShopPriceMapper skuShopPriceMapper;
	@Autowired
	private CombineSkuItemMapper combineSkuItemMapper;

	public BulkToCombineCacheManager(){
		cacheExpiry = 5;
	}

	@Override
	protected SkuShopPrice createObject(String skuShop) {
		return new SkuShopPrice();
	}

	@Override
	protected SkuShopPrice getObject(String skuShop) {
		
		// The key must contain an underscore or ids[1] does not exist. The limit -1 keeps a
		// trailing empty shop id.
		String[] ids = skuShop.split("_", -1);
		String skuCode = ids[0];
		String shopId = ids[1];
		
		SkuShopPrice priceResult = null;
		BigDecimal qty = null;
		List<String> combineSkuCodeList = combineSkuItemMapper.selectCombineSkuCodeListByBasicSkuCode(skuCode);
		if(CollectionUtils.isNotEmpty(combineSkuCodeList)){
			for(String combineSkuCode : combineSkuCodeList){
				List<CombineSkuItem> list = combineSkuItemMapper.selectSubSkuList(combineSkuCode);
				if(CollectionUtils.isNotEmpty(list) && list.size() == 1){
					SkuShopPrice priceParam = new SkuShopPrice();
					priceParam.setSkuCode(combineSkuCode);
					priceParam.setShopId(shopId);
					SkuShopPrice price = skuShopPriceMapper.selectBySkuShop(priceParam);
					if(price != null && price.getStatus() !=null && price.getStatus().equals(OnSaleEnum.ON_SALE.value())){
						BigDecimal itemQty = list.get(0).getQty();
						// A candidate replaces the held one only when
						// isFirstBiggerThanSecond(heldQty, itemQty) holds. Reading that method as
						// a strict greater-than, quantities 5, 3, 3 end with the first combine of
						// quantity 3.
						if(qty != null && !MoneyUtils.isFirstBiggerThanSecond(qty,itemQty)){
							continue;
						}
						qty = itemQty;
						priceResult = price;
					}
				}
			}
		}
		// With no qualifying combine, the SKU's own price row is returned. It may be null when the
		// shop has none, the same case checked for candidates above.
		if(priceResult != null){
			return priceResult;
		}else{
			SkuShopPrice priceParam = new SkuShopPrice();
			priceParam.setSkuCode(skuCode);
			priceParam.setShopId(shopId);
			return skuShopPriceMapper.selectBySkuShop(priceParam);
		}
	}
}
