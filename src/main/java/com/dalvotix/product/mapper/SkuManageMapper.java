/*
 * Declares the MyBatis statements behind SKU management pages. Lists come in count-and-page pairs
 * sharing SkuManageQueryParams. The status calls change many SKUs, or one SKU across shops, and
 * return rows changed. The Solr queries feed SolrSku DTOs, and the city and SAP-category calls
 * look up SKU lists.
 */
package com.dalvotix.product.mapper;

import com.dalvotix.product.dto.CitySkuParams;
import com.dalvotix.product.dto.SkuManageQueryParams;
import com.dalvotix.product.dto.SkuShopDto;
import com.dalvotix.product.dto.SolrSku;
import com.dalvotix.product.model.Sku;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface SkuManageMapper {
    int countSku(SkuManageQueryParams params);
    List<Sku> findSkuByPage(SkuManageQueryParams params);
    /**
     * Returns plain maps rather than Sku objects, so callers read columns by name.
     */
    int countSkuManageList(SkuManageQueryParams params);
    List<Map<String, Object>> findSkuManageListByPage(SkuManageQueryParams params);
    int statusOperateBySku(@Param("skuCodes") List<String> skuCodes, @Param("status") Integer status);
    List<SkuShopDto> selectStatusOperateBySku(List<String> skuCodes);
    /**
     * Narrows a status change to one skuCode and the listed shops.
     */
    int statusOperateBySkuShopList(@Param("skuCode") String skuCode, @Param("shopIdList") List<String> shopIdList, @Param("status") Integer status);
    int defaultStatusOperateBySku(@Param("skuCodes") List<String> skuCodes, @Param("status") Integer status);
    int updateBulk(@Param("ids") List<String> ids, @Param("status") Integer status);
    List<SolrSku> findSolrSkuByPage(SkuManageQueryParams params);
    /**
     * Takes no parameters, so it counts with no filters applied.
     */
    int countSolrSku();
    List<SolrSku> findSolrSku(SkuManageQueryParams params);
    /**
     * cityId is a Long while skuCodes is a list; an empty list gives the statement no codes to
     * match.
     */
    List<CitySkuParams> getCitySkuInfo(@Param("skuCodes") List<String> skuCodes, @Param("cityId") Long cityId);
    List<CitySkuParams> getSapCategoryList(List<String> skuCodes);
}
