/*
 * Stores shop stock snapshots keyed by SKU code and shop code. importShopStockSnapList upserts
 * each item: it reads the row by key, then updates selectively if a row exists and inserts
 * otherwise. cleanAllShopStockSnap deletes all rows through the mapper, and getShopStockSnap reads
 * one row by key.
 */
package com.dalvotix.product.service.api.impl;

import com.dalvotix.common.log.Logger;
import com.dalvotix.common.log.LoggerFactory;
import com.dalvotix.product.mapper.ShopStockSnapMapper;
import com.dalvotix.product.model.ShopStockSnap;
import com.dalvotix.product.model.ShopStockSnapKey;
import com.dalvotix.product.service.api.ShopStockSnapService;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ShopStockSnapServiceImpl implements ShopStockSnapService {

	private final Logger logger = LoggerFactory.getLogger(getClass());
	
	@Autowired
	private ShopStockSnapMapper shopStockSnapMapper;
	
	@Override
	public void cleanAllShopStockSnap() {
		shopStockSnapMapper.deleteAll();
	}
	@Override
	public int importShopStockSnapList(List<ShopStockSnap> list){
		// Counts the items processed. A null or empty list returns 0 with no mapper calls and no
		// log line.
		int i = 0;
		if(CollectionUtils.isNotEmpty(list)){
			//计算耗时
			long startTime = System.currentTimeMillis();
			for(ShopStockSnap item:list){
				//根据主键查询数据是否存在
				ShopStockSnapKey key = new ShopStockSnapKey();
				key.setSkuCode(item.getSkuCode());
				key.setShopCode(item.getShopCode());
				// One read and one write per item, so importing n items makes 2n mapper calls.
				ShopStockSnap data = shopStockSnapMapper.selectByPrimaryKey(key);
				if(data!=null){
					//修改
					shopStockSnapMapper.updateByPrimaryKeySelective(item);
				}else {
					//插入
					shopStockSnapMapper.insertSelective(item);
				}
				i++;
			}
			// Logs the item count and the elapsed milliseconds at error level.
			logger.error("日结快照数据导入{}条,耗时{}",i,System.currentTimeMillis() - startTime);
		}
		return i;
	}
	@Override
	public ShopStockSnap getShopStockSnap(String skuCode,String shopCode){
		// Builds the composite key from both codes, as the import does.
		ShopStockSnapKey key = new ShopStockSnapKey();
		key.setSkuCode(skuCode);
		key.setShopCode(shopCode);
		return this.shopStockSnapMapper.selectByPrimaryKey(key);
	}
}
