/*
 * Imports split-stock records keyed by area, decomposed SKU code and split SKU code, with one
 * upsert per record. A record whose status is 0 is deleted right after its upsert, so the import
 * removes it rather than storing it. The return value counts every record in the list, deleted
 * ones included.
 */
package com.dalvotix.product.service.api.impl;

import com.dalvotix.product.mapper.GSplitStockMapper;
import com.dalvotix.product.model.GSplitStock;
import com.dalvotix.product.model.GSplitStockKey;
import com.dalvotix.product.service.api.GSplitStockService;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class GSplitStockServiceImpl implements GSplitStockService {    
	
	@Autowired
	GSplitStockMapper gSplitStockMapper;
	
	@Override
	public int importGSplitStockList(List<GSplitStock> gSplitStockList) {
		int rtnVal = 0;
		if (CollectionUtils.isNotEmpty(gSplitStockList)) {
			for(GSplitStock gSplitStock: gSplitStockList){
				GSplitStockKey key = new GSplitStockKey();
				key.setSapArea(gSplitStock.getSapArea());
				key.setDecomSkuCode(gSplitStock.getDecomSkuCode());
				key.setSplitSkuCode(gSplitStock.getSplitSkuCode());
				GSplitStock gSplitStockDb  = gSplitStockMapper.selectByPrimaryKey(key);
				if (gSplitStockDb !=null) {
					gSplitStockMapper.updateByPrimaryKeySelective(gSplitStock);
				} else {
					gSplitStockMapper.insertSelective(gSplitStock);					
				}
				// 若更新的字段的状态为0，则删除本条记录
				if (gSplitStock.getStatus().equals(0)) {
					gSplitStockMapper.deleteByPrimaryKey(key);
				}
				rtnVal++;		
			}
		}
		return rtnVal;
	}    
}
