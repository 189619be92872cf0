/*
 * Thin service over the shop price serial mapper. Every method forwards to the mapper method of
 * the same name and returns its result unchanged, except findListByPage, which packs a count and a
 * page into one map.
 */
package com.dalvotix.product.service.api.impl;

import com.dalvotix.product.dto.ShopPriceSerialQueryParams;
import com.dalvotix.product.mapper.ShopPriceSerialMapper;
import com.dalvotix.product.model.ShopPriceSerial;
import com.dalvotix.product.service.api.ShopPriceSerialService;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ShopPriceSerialServiceImpl implements ShopPriceSerialService{

		@Autowired
		private ShopPriceSerialMapper shopPriceSerialMapper;

		@Override
		public int deleteByPrimaryKey(Long pid){
			return shopPriceSerialMapper.deleteByPrimaryKey(pid);
		}

		@Override
		public int insert(ShopPriceSerial record){
			return shopPriceSerialMapper.insert(record);
		}

		@Override
		public int insertSelective(ShopPriceSerial record){
			return shopPriceSerialMapper.insertSelective(record);
		}

		@Override
		public ShopPriceSerial selectByPrimaryKey(Long pid){
			return shopPriceSerialMapper.selectByPrimaryKey(pid);
		}

		@Override
		public int updateByPrimaryKeySelective(ShopPriceSerial record){
			return shopPriceSerialMapper.updateByPrimaryKeySelective(record);
		}

		@Override
		public int updateByPrimaryKey(ShopPriceSerial record){
			return shopPriceSerialMapper.updateByPrimaryKey(record);
		}

		@Override
		public Map findListByPage(ShopPriceSerialQueryParams params){
			Map map = new HashMap();		
	    	// "total" comes from countShopPriceSerial and "rows" from findListByPage, both run
	    	// with the same params, so a paging grid can show the page and the overall count.
	    	map.put("total", shopPriceSerialMapper.countShopPriceSerial(params));
	    	map.put("rows", shopPriceSerialMapper.findListByPage(params));
	        return map;
		}

		@Override
		public ShopPriceSerial selectByUniqueKey(String shopId, int flag){
			// The shop id together with the int flag forms the lookup key passed to the mapper.
			return shopPriceSerialMapper.selectByUniqueKey(shopId, flag);
		}

		@Override
		public int updateLastSerialId(ShopPriceSerial record){
			// Delegates to the mapper's own update for the last serial id, not to the general
			// update methods.
			return shopPriceSerialMapper.updateLastSerialId(record);
		}
}
