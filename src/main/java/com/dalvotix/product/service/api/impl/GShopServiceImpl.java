/*
 * Copies imported shop master records into the shop master table and makes sure a matching shop
 * row exists for each one; the remaining methods pass shop lookups straight to the mapper. The
 * import runs two steps per record. First it inserts or updates the master row keyed by shopId.
 * Then it builds a shop row from the same record and inserts it only when no shop row with that
 * pid exists yet.
 */
package com.dalvotix.product.service.api.impl;

import com.dalvotix.common.constants.YHSeller;
import com.dalvotix.product.dto.GDistributionCenterDto;
import com.dalvotix.product.dto.GShopDto;
import com.dalvotix.product.mapper.GShopMapper;
import com.dalvotix.product.mapper.ShopMapper;
import com.dalvotix.product.model.GShop;
import com.dalvotix.product.model.Shop;
import com.dalvotix.product.service.api.GShopService;

import java.util.Date;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class GShopServiceImpl implements GShopService {    
	
	@Autowired
	GShopMapper gShopMapper;
	
	@Autowired
	ShopMapper shopMapper;
	
	/**
	 * Returns the number of records processed, which is 0 for a null or empty list; every record
	 * counts whether it was inserted or updated.
	 */
	@Override
	public int importGShopList(List<GShop> gShopList) {
		int rtnVal = 0;
		if (CollectionUtils.isNotEmpty(gShopList)) {
			for(GShop gShop: gShopList){
				// The existing row decides between update and insert, so importing the same list
				// twice updates rows rather than duplicating them.
				GShop gShopDb  = gShopMapper.selectByPrimaryKey(gShop.getShopId());
				if (gShopDb !=null) {
					gShopMapper.updateByPrimaryKeySelective(gShop);
				} else {
					gShopMapper.insertSelective(gShop);					
				}
				// 小店不存在时创建小店信息
				Shop shop = new Shop();
				// The shop row is built on every pass but only saved further down when missing, so
				// an existing shop is never changed by this import.
				shop.setPid(gShop.getShopId());
				shop.setShopCode(gShop.getErpShopId());
				shop.setAddress(gShop.getAddress());
				shop.setStatus(0);
				shop.setSwitchStatus(0);
				shop.setShopName(gShop.getName());
				shop.setDisplayShopName(gShop.getShortName());
				shop.setLongitude(gShop.getSapLng());
				shop.setLatitude(gShop.getSapLat());
				shop.setParentShopId(gShop.getParentShopId());
				// Seller assignment rests only on the shop id prefix: an id such as "9D01" gets
				// HYD and any other id gets BRAVO.
				if (shop.getPid().startsWith("9D")) {
					shop.setSellerId(YHSeller.HYD.getValue());
				} else {
					shop.setSellerId(YHSeller.BRAVO.getValue());
				}
				// Looked up by the same shopId used as the shop pid above, so pid and master
				// shopId stay one-to-one.
				Shop shopDb = shopMapper.selectByPrimaryKey(gShop.getShopId());
				if (null == shopDb) {
					shop.setCreateTime(new Date());
					shop.setCreateBy("Job");
					shopMapper.insertSelective(shop);
				}
				rtnVal++;		
			}
		}
		return rtnVal;
	}
	
	/**
	 * These three methods add no logic; results, including null or empty ones, come straight from
	 * the mapper.
	 */
	@Override
	public String getParentShopId(String shopId) {		
		return gShopMapper.getParentShopId(shopId);
	}
	
	@Override
	public GDistributionCenterDto getDC(String shopId) {		
		return gShopMapper.getDC(shopId);
	}
	
	@Override 
	public List<GShopDto> getShopList(String parentShopId){
		return gShopMapper.getShopList(parentShopId);
	}
   
}
