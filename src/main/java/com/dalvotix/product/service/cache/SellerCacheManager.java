/*
 * Caches sellers by primary key as SellerDto copies, with an expiry of 5. getObject reads the row
 * through SellerMapper and copies the properties that match by name and type using Spring
 * BeanUtils.copyProperties.
 */
package com.dalvotix.product.service.cache;

import com.dalvotix.common.cache.GenericCacheManager;
import com.dalvotix.product.dto.SellerDto;
import com.dalvotix.product.mapper.SellerMapper;
import com.dalvotix.product.model.Seller;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SellerCacheManager  extends GenericCacheManager<SellerDto,Long>{
	
    @Autowired
    private SellerMapper sellerMapper;
    
    public SellerCacheManager(){
    	cacheExpiry = 5;
    }

	@Override
	protected SellerDto createObject(Long id) {
		return new SellerDto();
	}

	@Override
	protected SellerDto getObject(Long id) {
		Seller seller = sellerMapper.selectByPrimaryKey(id);
		// A missing row, or one without a pid, gives null rather than an empty DTO.
		if(seller != null && seller.getPid() != null){
			SellerDto dto = new SellerDto();
			BeanUtils.copyProperties(seller, dto);
			return dto;
		}else{
			return null;
		}
	}
}
