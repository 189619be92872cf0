/*
 * Operations on combine skus: find a combine sku for a basic sku in a shop, price one in real
 * time, add or remove component items, and list components for one or many codes. It also updates
 * combine skus by a basic sku code, and pages or exports them with one SkuManageQueryParams type.
 */
package com.dalvotix.product.service.api;

import com.dalvotix.product.dto.CombineSkuDto;
import com.dalvotix.product.dto.CombineSkuInfo;
import com.dalvotix.product.dto.CombineSkuItemDto;
import com.dalvotix.product.dto.CombineSkuPriceDto;
import com.dalvotix.product.dto.SkuManageQueryParams;
import java.util.List;
import java.util.Map;

public interface CombineSkuService {

    String findSingleCombineByBasicSku(String skuCode, String shopId);
    CombineSkuPriceDto realTimePrice(String skuCode, String shopId);
    int saveItem(CombineSkuItemDto dto);
    int delItem(Long pid);
    List<CombineSkuItemDto> getSubSkuList(String skuCode);
    void updateCombineSkuByBasicSkyCode(String skuCode);
    List<CombineSkuDto> getSubSkuListBySkuCodes(List<String> skuCodes);
    Map findSkuManageByPage(SkuManageQueryParams params);
    List<CombineSkuInfo> exportCombineSku(SkuManageQueryParams params);
}
