/*
 * Declares SKU management: two paged queries returning raw Maps, status changes over SKU code
 * lists or SkuShopStock lists returning ints, a bulk update by ids, a no-argument auto-delist, and
 * SolrSku reads, paged, counted and unpaged.
 */
package com.dalvotix.product.service.api;

import com.dalvotix.product.dto.SkuManageQueryParams;
import com.dalvotix.product.dto.SolrSku;
import com.dalvotix.product.model.SkuShopStock;
import java.util.List;
import java.util.Map;

public interface SkuManageService {

    Map findSkuManageByPage(SkuManageQueryParams params);
    int statusOperateBySku(List<String> skuCodes,Integer status);
    int statusOperateDefault(List<String> skuCodes,Integer status);
    int statusOperateBySkuShop(List<SkuShopStock> list,Integer status);
    Map findSkuManageListByPage(SkuManageQueryParams params);
    int updateBulk(List<String> ids,Integer status);
    int skuAutoDelist();
    /**
     * findSolrSkuByPage and findSolrSku take the same SkuManageQueryParams and return the same
     * list type; only the name tells them apart.
     */
    List<SolrSku> findSolrSkuByPage(SkuManageQueryParams params);
    int countSolrSku();
    List<SolrSku> findSolrSku(SkuManageQueryParams params);
}
