/*
 * Manages the links between shops and purchase ids. insert looks up the shop and purchase pair
 * first and refuses duplicates. The lists of all links, links by shop and links by seller are read
 * from Redis, and on a null or empty value they are loaded from the mapper, stored and given a
 * five-minute expiry. Nothing here deletes these keys, so an insert shows up in a cached list only
 * after its key expires.
 */
package com.dalvotix.product.service.api.impl;

import com.dalvotix.product.mapper.SellerShopPurchaseMapper;
import com.dalvotix.product.model.SellerShopPurchase;
import com.dalvotix.product.service.api.SellerShopPurchaseService;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

@Service
public class SellerShopPurchaseServiceImpl implements SellerShopPurchaseService {

	@Autowired
	private SellerShopPurchaseMapper sellerShopPurchaseMapper;
	
	@Autowired
	private RedisTemplate redisTemplate;
	
	/**
	 * 插入商家店铺采购员关系，已存在时返回-1
	 */
	@Override
	public int insert(SellerShopPurchase record) {

		SellerShopPurchase sellerShopPurchase = sellerShopPurchaseMapper
				.selectSellerShopPurchaseByUniqueKey(record.getShopId(), record.getPurchaseId());

		// A found row counts as a duplicate only when its shopId is not blank. -1 signals a
		// duplicate; otherwise the mapper's insert result is returned.
		if (sellerShopPurchase != null && !StringUtils.isBlank(sellerShopPurchase.getShopId())) {
			return -1;
		}
		return sellerShopPurchaseMapper.insert(record);
	}

	@Override
	public SellerShopPurchase selectSellerShopPurchaseByUniqueKey(String shopId,
			String purchaseId) {
		return sellerShopPurchaseMapper
				.selectSellerShopPurchaseByUniqueKey(shopId, purchaseId);
	}

	@Override
	public List<SellerShopPurchase> selectAllSellerShopPurchases() {
		String key = "SellerShopPurchaseServiceImpl_All_SellerShopPurchases";
		List list = (List<SellerShopPurchase>) redisTemplate.opsForValue().get(key);
		// An empty cached list counts as a miss, so an empty table is queried on every call.
		if(list!=null && !list.isEmpty()) {
			return list;
		}else{
			list = sellerShopPurchaseMapper.selectAllSellerShopPurchases();
			redisTemplate.opsForValue().set(key, list);
			redisTemplate.expire(key, 5, TimeUnit.MINUTES);
			return list;
		}
	}

	@Override
	public List<SellerShopPurchase> selectSellerShopPurchases(
			SellerShopPurchase param) {
		return sellerShopPurchaseMapper.selectSellerShopPurchases(param);
	}

	@Override
	public List<SellerShopPurchase> selectSellerShopPurchasesByShopId(String shopId) {
		// The key appends the shop id, e.g. shop "S01" gives "..._shopId:S01"; a null shopId gives
		// the suffix "null".
		String key = "SellerShopPurchaseServiceImpl_SellerShopPurchases_shopId:" + shopId;
		List list = (List<SellerShopPurchase>) redisTemplate.opsForValue().get(key);
		if(list!=null && !list.isEmpty()) {
			return list;
		}else{
			// The query parameter carries only shopId, and it goes to the same mapper query as
			// selectSellerShopPurchases.
			SellerShopPurchase param = new SellerShopPurchase();
			param.setShopId(shopId);
			list = sellerShopPurchaseMapper.selectSellerShopPurchases(param);
			redisTemplate.opsForValue().set(key, list);
			redisTemplate.expire(key, 5, TimeUnit.MINUTES);
			return list;
		}
	}

	@Override
	public List<SellerShopPurchase> selectSellerShopPurchasesBySellerId(Long sellerId) {
		// Same read-through pattern keyed by seller id, e.g. seller 5 gives "..._sellerId:5".
		String key = "SellerShopPurchaseServiceImpl_SellerShopPurchases_sellerId:" + sellerId;
		List list = (List<SellerShopPurchase>) redisTemplate.opsForValue().get(key);
		if(list!=null && !list.isEmpty()) {
			return list;
		}else{
			SellerShopPurchase param = new SellerShopPurchase();
			param.setSellerId(sellerId);
			list = sellerShopPurchaseMapper.selectSellerShopPurchases(param);
			redisTemplate.opsForValue().set(key, list);
			redisTemplate.expire(key, 5, TimeUnit.MINUTES);
			return list;
		}
	}
}
