/*
 * Caches City rows by primary key with an expiry of 5, loading each one through
 * CityMapper.selectByPrimaryKey. createObject supplies an empty City.
 */
package com.dalvotix.product.service.cache;

import com.dalvotix.common.cache.GenericCacheManager;
import com.dalvotix.product.mapper.CityMapper;
import com.dalvotix.product.model.City;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CityCacheManager  extends GenericCacheManager<City,Long>{
	
    @Autowired
    private CityMapper cityMapper;
    
    public CityCacheManager(){
    	cacheExpiry = 5;
    }

	@Override
	protected City createObject(Long id) {
		return new City();
	}

	@Override
	protected City getObject(Long id) {
		return cityMapper.selectByPrimaryKey(id);
	}

	
}
