/*
 * MyBatis mapper for the items of a combine sku and for paged combine sku queries. countSku and
 * findSkuByPage take the same SkuManageQueryParams, so a total and one page come from a single
 * filter object.
 */
package com.dalvotix.product.mapper;

import com.dalvotix.product.dto.CombineSkuDto;
import com.dalvotix.product.dto.CombineSkuInfo;
import com.dalvotix.product.dto.SkuManageQueryParams;
import com.dalvotix.product.model.CombineSkuItem;

import java.util.List;

public interface CombineSkuItemMapper {
    CombineSkuItem selectByPrimaryKey(Long pid);
    int insertSelective(CombineSkuItem item);
    int updateByPrimaryKeySelective(CombineSkuItem item);
    // Keyed on combineSkuCode + skuCode.
    int updateBySkuCodeSelective(CombineSkuItem item);
    int deleteByPrimaryKey(Long pid);
    /**
     * Items are looked up by the combine sku's code, not by a numeric id.
     */
    List<CombineSkuItem> selectSubSkuList(String combineSkuCode);
    List<String> selectCombineSkuCodeListByBasicSkuCode(String skuCode);
    // Recomputes the combine sku's total price from its items; returns rows updated.
    int updateTotalPrice(String combineSkuCode);
    List<CombineSkuDto> getSubSkuListBySkuCodes(List<String> skuCodes);
    int countSku(SkuManageQueryParams params);
    List<CombineSkuInfo> findSkuByPage(SkuManageQueryParams params);
    List<CombineSkuInfo> exportCombineSku(SkuManageQueryParams params);
}
