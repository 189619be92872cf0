/*
 * Imports stock conversion links between a parent SKU and a child SKU as upserts keyed on the SKU
 * pair, returning how many items were processed; a null or empty list returns 0.
 */
package com.dalvotix.product.service.api.impl;

import com.dalvotix.product.mapper.GConvertStockMapper;
import com.dalvotix.product.model.GConvertStock;
import com.dalvotix.product.model.GConvertStockKey;
import com.dalvotix.product.service.api.GConvertStockService;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class GConvertStockServiceImpl implements GConvertStockService {
    @Autowired
    GConvertStockMapper gConvertStockMapper;
    @Override
    public int importGConvertStockList(List<GConvertStock> list) {
        int i=0;
        if (CollectionUtils.isNotEmpty(list)) {
            for(GConvertStock gConvertStock: list){
                GConvertStockKey key = new GConvertStockKey();
                key.setParentSkuCode(gConvertStock.getParentSkuCode());
                key.setChildSkuCode(gConvertStock.getChildSkuCode());
                GConvertStock gConvertStockDb = gConvertStockMapper.selectByPrimaryKey(key);
                if(gConvertStockDb!=null){
                    gConvertStockMapper.updateByPrimaryKeySelective(gConvertStock);
                }else{
                    gConvertStockMapper.insertSelective(gConvertStock);
                }
                // After the upsert, status 0 triggers deleteByChildSku for the item's child SKU.
                // getStatus must not return null here, or equals throws NullPointerException.
                if(gConvertStock.getStatus().equals(0)){
                    gConvertStockMapper.deleteByChildSku(gConvertStock.getChildSkuCode());
                }
                i++;
            }
        }
        return i;
    }
}
