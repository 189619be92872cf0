/*
 * Caches the sub-item list of a combine SKU by its code, with an expiry of 120, loaded through
 * CombineSkuItemMapper.selectSubSkuList.
 */
package com.dalvotix.product.service.cache;

import com.alibaba.dubbo.common.utils.CollectionUtils;
import com.dalvotix.common.cache.GenericCacheManager;
import com.dalvotix.product.mapper.CombineSkuItemMapper;
import com.dalvotix.product.model.CombineSkuItem;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CombineSkuItemCacheManager extends GenericCacheManager<List<CombineSkuItem>,String>{

    @Autowired
    private CombineSkuItemMapper combineSkuItemMapper;
    
    public CombineSkuItemCacheManager(){
    	cacheExpiry = 60*2;
    }
	
	@Override
	protected List<CombineSkuItem> createObject(String skuCode) {
		return new ArrayList<CombineSkuItem>();
	}

	@Override
	protected List<CombineSkuItem> getObject(String skuCode) {
		List<CombineSkuItem> list = combineSkuItemMapper.selectSubSkuList(skuCode);
		// An empty or missing mapper result is returned as null, not as an empty list, so a SKU
		// with no sub-items yields null from this loader.
		if(CollectionUtils.isNotEmpty(list)){
			return list;
		}else{
			return null;
		}
	}

}
