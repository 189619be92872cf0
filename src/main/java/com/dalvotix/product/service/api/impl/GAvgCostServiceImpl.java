/*
 * Imports average cost records as upserts. Each item is looked up by its shop, SKU and check-date
 * key, then updated selectively if found or inserted otherwise. Every item costs one read and one
 * write. The returned count covers every item processed, whether inserted or updated, and a null
 * or empty list returns 0.
 */
package com.dalvotix.product.service.api.impl;

import com.dalvotix.product.mapper.GAvgCostMapper;
import com.dalvotix.product.model.GAvgCost;
import com.dalvotix.product.model.GAvgCostKey;
import com.dalvotix.product.service.api.GAvgCostService;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class GAvgCostServiceImpl implements GAvgCostService {
    @Autowired
    GAvgCostMapper gAvgCostMapper;
    @Override
    public int importGAvgCostList(List<GAvgCost> list) {
        int i=0;
        if (CollectionUtils.isNotEmpty(list)) {
            for(GAvgCost gAvgCost: list){
                GAvgCostKey gAvgCostKey = new GAvgCostKey();
                gAvgCostKey.setShopId(gAvgCost.getShopId());
                gAvgCostKey.setSkuCode(gAvgCost.getSkuCode());
                gAvgCostKey.setCheckDate(gAvgCost.getCheckDate());
                GAvgCost gAvgCostDb = gAvgCostMapper.selectByPrimaryKey(gAvgCostKey);
                if(gAvgCostDb!=null){
                    gAvgCostMapper.updateByPrimaryKeySelective(gAvgCost);
                }else{
                    gAvgCostMapper.insertSelective(gAvgCost);
                }
                i++;
            }
        }
        return i;
    }
}
