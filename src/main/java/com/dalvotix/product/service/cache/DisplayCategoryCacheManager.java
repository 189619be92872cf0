/*
 * Caches DisplayCategory rows by primary key with an expiry of 5, loading each one through
 * DisplayCategoryMapper.selectByPrimaryKey. createObject supplies an empty DisplayCategory.
 */
package com.dalvotix.product.service.cache;

import com.dalvotix.common.cache.GenericCacheManager;
import com.dalvotix.product.mapper.DisplayCategoryMapper;
import com.dalvotix.product.model.DisplayCategory;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DisplayCategoryCacheManager  extends GenericCacheManager<DisplayCategory,Long>{
	
    @Autowired
    private DisplayCategoryMapper displayCategoryMapper;
    
    public DisplayCategoryCacheManager(){
    	cacheExpiry = 5;
    }

	@Override
	protected DisplayCategory createObject(Long id) {
		return new DisplayCategory();
	}

	@Override
	protected DisplayCategory getObject(Long id) {
		return displayCategoryMapper.selectByPrimaryKey(id);
	}

}
