/*
 * Provides seller lookups and seller-and-shop lists, combining mapper queries with Redis caching.
 * getAllSellers and getSellersAndShops read a Redis value first, and on a null or empty value they
 * query the mapper, store the result and give the key a five-minute expiry.
 * cleanSellersAndShopsCache deletes the seller-and-shop key and two shop keys, and clears the
 * activity seller cache. The seller select lists begin with an "all sellers" entry whose pid is
 * null and leave out sellers MALL and CSX.
 */
package com.dalvotix.product.service.api.impl;

import com.dalvotix.common.constants.YHSeller;
import com.dalvotix.product.dto.SellerDto;
import com.dalvotix.product.mapper.SellerMapper;
import com.dalvotix.product.model.Seller;
import com.dalvotix.product.service.api.SellerService;
import com.dalvotix.product.service.cache.ActivitySellerCacheManager;
import com.dalvotix.product.service.cache.SellerCacheManager;
import com.dalvotix.product.service.cache.SellerInCityCacheManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

@Service
public class SellerServiceImpl implements SellerService{
		
	@Autowired
	private SellerMapper sellerMapper;
	
	@Autowired
	private SellerCacheManager sellerCacheManager;
	
	@Autowired
	private RedisTemplate redisTemplate;
	
	@Autowired
	private ActivitySellerCacheManager activitySellerCacheManager;
	
	
	@Autowired
	private SellerInCityCacheManager sellerInCityCacheManager;
	
	/**
	 * Redis key written by getSellersAndShops and deleted by cleanSellersAndShopsCache.
	 */
	private static final String allSellerShopKey = "SellerService_ALL_SellersAndShops";
	
	@Override
	public List<SellerDto> getAllSellers() {
		
		String key = "ALL_SELLERS";
		
		List<SellerDto> list = (List<SellerDto>) redisTemplate.opsForValue().get(key);
		// An empty cached list counts as a miss, so when there are no sellers the mapper is
		// queried on every call.
		if(list!=null && !list.isEmpty()) {
			return list;
		}
		
		List<Seller> listSeller = sellerMapper.selectAllSellers();
		
		list = new ArrayList<SellerDto>();
		if(CollectionUtils.isNotEmpty(listSeller)) {
			for(Seller seller:listSeller) {
				SellerDto dto = new SellerDto();
				// Copies properties with matching names and compatible types from Seller into the
				// DTO.
				BeanUtils.copyProperties(seller, dto);
				list.add(dto);
			}
		}
		// Value and expiry are set in two calls. cleanSellersAndShopsCache does not delete this
		// key, so this list refreshes only when the five minutes run out.
		redisTemplate.opsForValue().set(key, list);
		redisTemplate.expire(key, 5, TimeUnit.MINUTES);
		return list;
	}

	@Override
	public SellerDto getSeller(Long sellerId) {
		return sellerCacheManager.get(sellerId);
	}

	@Override
	public List<SellerDto> initSellerSelect() {
		
		List<SellerDto> list = new ArrayList<SellerDto>();
		
		// A null pid marks the first entry as the "all sellers" choice.
		SellerDto allDto = new SellerDto();
		allDto.setPid(null);
		allDto.setName("全部商家");
		
		list.add(allDto);
		
		// Walks every YHSeller constant in declaration order and adds its cached DTO, skipping
		// MALL and CSX.
		for(YHSeller yhSeller:YHSeller.values()) {
			if(!yhSeller.equals(YHSeller.MALL)&&!yhSeller.equals(YHSeller.CSX)) {//排除MALL和CSX商家
				list.add(sellerCacheManager.get(yhSeller.getValue()));
			}
		}
		return list;
		
	}

	@Override
	public List<SellerDto> initSellerSelect(Long cityId) {
		// A null cityId falls back to the list that does not depend on the city.
		if(cityId==null) {
			return this.initSellerSelect();
		}else {
			List<SellerDto> list = new ArrayList<SellerDto>();
			
			SellerDto allDto = new SellerDto();
			allDto.setPid(null);
			allDto.setName("全部商家");
			list.add(allDto);
			List<SellerDto> listDto = sellerInCityCacheManager.get(cityId);
			if(CollectionUtils.isNotEmpty(listDto)) {
				// Each seller from the city cache needs a non-null pid, because equals is called
				// on it to exclude MALL and CSX.
				listDto.forEach((SellerDto sellerDto)->{
					if(!sellerDto.getPid().equals(YHSeller.MALL.getValue())&&!sellerDto.getPid().equals(YHSeller.CSX.getValue())) {
						list.add(sellerDto);
					}
				});
			}
			return list;
		}
	}
	
	@Override
	public List<Seller> getSellerList(Seller params){
		return sellerMapper.findSellerList(params);
	}


	/**
	 * 获取所有的商家、店铺
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Map<String, Object>> getSellersAndShops() {
		
		List<Map<String, Object>> list = (List<Map<String, Object>>) redisTemplate.opsForValue().get(allSellerShopKey);
		if(list!=null && !list.isEmpty()) {
			return list;
		}
		
		// Same read-through pattern as getAllSellers: a null or empty cached value leads to a
		// mapper query, a store and a five-minute expiry.
		List<Map<String, Object>> sellersAndShopsList = sellerMapper.getSellersAndShops();
		
		redisTemplate.opsForValue().set(allSellerShopKey, sellersAndShopsList);
		redisTemplate.expire(allSellerShopKey, 5, TimeUnit.MINUTES);
		return sellersAndShopsList;
	}
	

	/** 
	 * 获取所有的商家和店铺，包括已删除或者已关闭的店铺
	 */
	@Override
	public List<Map<String, Object>> getSellersAndShopsWithAllStatus() {
		// Read straight from the mapper on every call, with no caching.
		return sellerMapper.getSellersAndShopsWithAllStatus();
	}
	
	
	/** 
	 * 清理所有的商家和店铺缓存
	 */
	@Override
	public void cleanSellersAndShopsCache(){
		//清理缓存
		redisTemplate.delete(allSellerShopKey);
		redisTemplate.delete("ShopService_ALL_Shop");
		redisTemplate.delete("ShopService_ALL_ShopId");
		//清理缓存
		activitySellerCacheManager.remove();
	}

	/**
	 * 获取所有的商家,使用Map数据结构返回
	 */
	public Map<String, Seller> getAllSellersFromCache(){
		// Returns the activity seller cache's map, the same cache that cleanSellersAndShopsCache
		// clears.
		return activitySellerCacheManager.getAllSellers();
	}		
}
