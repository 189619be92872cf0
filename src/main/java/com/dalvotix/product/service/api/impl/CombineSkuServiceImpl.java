/*
 * Maintains combination SKUs, whose component items each carry a quantity and a price. Saving or
 * deleting an item always ends by asking the mapper to recompute that combination's total price,
 * and a change to a basic SKU recomputes every combination that contains it. Price and combination
 * lookups come from cache managers keyed by skuCode + "_" + shopId. The sub-item list comes from
 * the item cache and is given display names from the SKU cache. Paged search and export go
 * straight to the mapper.
 */
package com.dalvotix.product.service.api.impl;

import com.dalvotix.product.dto.CombineSkuDto;
import com.dalvotix.product.dto.CombineSkuInfo;
import com.dalvotix.product.dto.CombineSkuItemDto;
import com.dalvotix.product.dto.CombineSkuPriceDto;
import com.dalvotix.product.dto.SkuManageQueryParams;
import com.dalvotix.product.mapper.CombineSkuItemMapper;
import com.dalvotix.product.model.CombineSkuItem;
import com.dalvotix.product.model.SkuShopPrice;
import com.dalvotix.product.service.api.CombineSkuService;
import com.dalvotix.product.service.cache.BulkToCombineCacheManager;
import com.dalvotix.product.service.cache.CombinePriceCacheManager;
import com.dalvotix.product.service.cache.CombineSkuItemCacheManager;
import com.dalvotix.product.service.cache.SkuCacheManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.com.yonghui.common.exception.log.ExceptionLogger;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class CombineSkuServiceImpl implements CombineSkuService {

    @Autowired
    private CombineSkuItemMapper combineSkuItemMapper;
    @Autowired
    private SkuCacheManager skuCacheManager;
    @Autowired
    private CombinePriceCacheManager combinePriceCacheManager;
    @Autowired
    private BulkToCombineCacheManager bulkToCombineCacheManager;

    @Autowired
    private CombineSkuItemCacheManager combineSkuItemCacheManager;

    @Override
    public String findSingleCombineByBasicSku(String skuCode, String shopId) {
        // The cache key joins SKU and shop, so SKU "A" in shop "S1" uses "A_S1". Only a cached
        // price with a non-blank SKU code counts; anything else gives null.
        SkuShopPrice price = bulkToCombineCacheManager.get(skuCode + "_" + shopId);
        if (price != null && StringUtils.isNotBlank(price.getSkuCode())) {
            return price.getSkuCode();
        }
        return null;
    }

    @Override
    public CombineSkuPriceDto realTimePrice(String skuCode, String shopId) {
        return combinePriceCacheManager.get(skuCode + "_" + shopId);
    }

    @Override
    public int saveItem(CombineSkuItemDto dto) {
        CombineSkuItem item = new CombineSkuItem();
        item.setPid(dto.getPid());
        item.setSkuCode(dto.getSkuCode());
        item.setCombineSkuCode(dto.getCombineSkuCode());
        item.setQty(dto.getQty());
        item.setPrice(dto.getPrice());
        item.setUpdateTime(new Date());
        item.setUpdateBy("b2c");
        // A non-null pid selects an update and a null pid an insert. Create audit fields are set
        // only on insert, while update audit fields are set in both cases.
        if (dto.getPid() != null) {
            //update
            combineSkuItemMapper.updateByPrimaryKeySelective(item);
        } else {
            //insert
            item.setCreateBy("b2c");
            item.setCreateTime(new Date());
            combineSkuItemMapper.insertSelective(item);
        }

        // The return value is the mapper's result from the total-price recompute, not from the
        // save itself.
        return combineSkuItemMapper.updateTotalPrice(item.getCombineSkuCode());
    }

    @Override
    public int delItem(Long pid) {
        // The item is read before deletion because its combination code is needed afterwards. An
        // unknown pid deletes nothing.
        CombineSkuItem item = combineSkuItemMapper.selectByPrimaryKey(pid);
        if (item == null) {
            return 0;
        }
        combineSkuItemMapper.deleteByPrimaryKey(pid);
        // Deletion runs before the recompute, so the removed item no longer counts toward the
        // total.
        return combineSkuItemMapper.updateTotalPrice(item.getCombineSkuCode());
    }

    @Override
    public List<CombineSkuItemDto> getSubSkuList(String skuCode) {
        List<CombineSkuItem> list = combineSkuItemCacheManager.get(skuCode);
        List<CombineSkuItemDto> listDto = new ArrayList<>();
        if(list != null && !list.isEmpty()){
            for (CombineSkuItem item : list){
                CombineSkuItemDto dto = new CombineSkuItemDto();
                dto.setPid(item.getPid());
                dto.setSkuCode(item.getSkuCode());
                dto.setCombineSkuCode(item.getCombineSkuCode());
                dto.setQty(item.getQty());
                dto.setPrice(item.getPrice());

                // Each item's display name is read from the SKU cache, one lookup per item.
                dto.setSkuName(skuCacheManager.get(item.getSkuCode()).getDisplayName());
                listDto.add(dto);
            }
        }
        return listDto;
    }

    @Override
    public void updateCombineSkuByBasicSkyCode(String skuCode) {
        try{
            // Every combination that contains the basic SKU gets its total recomputed, one mapper
            // call each.
            List<String> combineSkuCodeList = combineSkuItemMapper.selectCombineSkuCodeListByBasicSkuCode(skuCode);
            if(!CollectionUtils.isEmpty(combineSkuCodeList)){
                for(String combineSkuCode:combineSkuCodeList){
                    combineSkuItemMapper.updateTotalPrice(combineSkuCode);
                }
            }
        }catch(Exception ex){
            // The original exception is logged but not attached as the cause. Callers only see an
            // IllegalArgumentException with a fixed message.
            ExceptionLogger.log(ex);
            throw new IllegalArgumentException("更新组合码数据失败");
        }
    }

    @Override
    public List<CombineSkuDto> getSubSkuListBySkuCodes(List<String> skuCodes) {
        return combineSkuItemMapper.getSubSkuListBySkuCodes(skuCodes);
    }

    @Override
    public Map findSkuManageByPage(SkuManageQueryParams params) {
        // The result holds the count under "total" and the page under "rows"; both come from the
        // same params in two separate queries. The raw Map leaves both values untyped for callers.
        Map map = new HashMap();
        map.put("total",combineSkuItemMapper.countSku(params));
        map.put("rows",combineSkuItemMapper.findSkuByPage(params));
        return map;
    }

    @Override
    public List<CombineSkuInfo> exportCombineSku(SkuManageQueryParams params) {
        return combineSkuItemMapper.exportCombineSku(params);
    }
}
