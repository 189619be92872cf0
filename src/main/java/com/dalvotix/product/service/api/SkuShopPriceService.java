/*
 * Declares per-SKU, per-shop price lookups, single and batch, imports of MDSkuShopPriceDto
 * returning ints, a count per shop, and searches by SKU code pattern and seller code.
 */
package com.dalvotix.product.service.api;

import com.dalvotix.product.dto.MDSkuShopPriceDto;
import com.dalvotix.product.model.SkuShopPrice;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public interface SkuShopPriceService {

    BigDecimal realTimePrice(String skuCode, String shopId);
    String getSkuVendor(String skuCode, String shopId);
    /**
     * The batch form takes many SKU codes but only one shop id, and returns a Map from String to
     * BigDecimal.
     */
    Map<String,BigDecimal> realTimePriceBatch(List<String> list,String shopId);
    Long countByShop(String shopId);
    int importPriceList(List<MDSkuShopPriceDto> list);
    int importPrice(MDSkuShopPriceDto mdPriceDto);
    SkuShopPrice selectSkuShopPrice(String skuCode, String shopId);
    List<SkuShopPrice> selectLikeSkuCode(String skuCode);
    List<String> selectAllSellerSkuCode(String skuCode);
    List<String> getCsxCombineSkuShopId(String sellerSkuCode);
}
