/*
 * Declares SKU reads and writes built on string SKU codes and shop ids: single and batch lookups
 * returning ProductDto or spec strings, platform-code generation and reverse lookup, inserts and
 * updates that return a String, combine-SKU export, copy and creation reported through WebResult,
 * and checks that map enum types to a SkuOperateDto. Batch variants take lists and return maps
 * keyed by String.
 */
package com.dalvotix.product.service.api;

import com.dalvotix.common.web.WebResult;
import com.dalvotix.product.constant.CategoryTypeEnum;
import com.dalvotix.product.constant.ProductTypeEnum;
import com.dalvotix.product.constant.SkuMemberTypeEnum;
import com.dalvotix.product.dto.CitySkuParams;
import com.dalvotix.product.dto.CombineSkuItemDto;
import com.dalvotix.product.dto.ProductDto;
import com.dalvotix.product.dto.SkuCopyDto;
import com.dalvotix.product.dto.SkuOperateDto;
import com.dalvotix.product.dto.SkuShopDto;
import com.dalvotix.product.model.Shop;
import com.dalvotix.product.model.Sku;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import org.javatuples.Pair;

public interface SkuService {

    Map<String, String> getSpecBatch(List<String> skuCodes);
    /**
     * Each value pairs a String with a Boolean using javatuples' Pair, read back with getValue0
     * and getValue1.
     */
    Map<String, Pair<String, Boolean>> getConvertSpecBatch(List<String> skuCodes);
    Shop getDeliveryShop(String skuCode, String shopId);
    ProductDto getSkuInfo(String skuCode);
    ProductDto getSkuGroupInfo(String skuCode, String shopId);
    ProductDto getSkuInfoInShop(String skuCode, String shopId);
    /**
     * Batch counterpart of getSkuInfo: a list of codes in, a Map from String to ProductDto out.
     */
    Map<String,ProductDto> getSkuInfoBatch(List<String> skuCodeList);
    String generatePlatformSkuCode(String skuCode, String shopId);
    String getPlatformSkuCodeBySellerSkuCode(String sellerSkuCode, Long sellerId);
    String updateSkuBySkuCode(Sku sku);
    String updateSkuBySkuCodeWithOutDisplayCategoryAndGrossWeight(Sku sku);
    /**
     * The three InsertOrUpdateSku overloads grow by appended parameters: this one takes the SKU,
     * combine flag, item list and shop ids; the next adds isCommon and isCommodity; the last adds
     * moq, step and autoUpdatePrice. All added parameters are boxed types, so null can be passed.
     */
    String InsertOrUpdateSku(Sku sku, Boolean isCombineSku, List<CombineSkuItemDto> itemDtoList, List<String> shopIdList);
    String InsertOrUpdateSku(Sku sku, Boolean isCombineSku, List<CombineSkuItemDto> itemDtoList, List<String> shopIdList, Boolean isCommon, Boolean isCommodity);
    String InsertOrUpdateSku(Sku sku, Boolean isCombineSku, List<CombineSkuItemDto> itemDtoList, List<String> shopIdList, Boolean isCommon, Boolean isCommodity, BigDecimal moq, BigDecimal step, Integer autoUpdatePrice);
    /**
     * basicSkuCount is a primitive int, so a number must always be supplied; the rows arrive as
     * string-to-string maps.
     */
    WebResult exportCombineSku(String sellerId, String shopIds, List<Map<String, String>> excelList, int basicSkuCount);
    WebResult exportCombineSkuPrice(List<Map<String, String>> excelList, int basicSkuCount, String userName);
    /**
     * copyCombineSku has two forms: codes with a source and a target shop id, or a list of
     * SkuCopyDto.
     */
    WebResult copyCombineSku(List<String> skuCodes, String fromShopId, String toShopId);
    WebResult copyCombineSku(List<SkuCopyDto> skuCopyList);
    /**
     * The two checkSkuOperate overloads differ only by the leading CategoryTypeEnum.
     */
    SkuOperateDto checkSkuOperate(CategoryTypeEnum categoryType, SkuMemberTypeEnum skuMemberType, ProductTypeEnum productType);
    SkuOperateDto checkSkuOperate(SkuMemberTypeEnum skuMemberType, ProductTypeEnum productType);
    Long getSellerIdBySkuCode(String sellerSkuCode);
    Map<String, CitySkuParams> getCitySkuInfo(List<CitySkuParams> citySkuParams);
    WebResult createCsxCombineSku(Map<String, String> skuShopMap, String userName);
    Map<String, ProductDto> getSkuInfoInShopBatch(List<SkuShopDto> skuShopList);
    ProductDto getSkuInfoFilterSapStatus(String skuCode, String shopId);
    List<Sku> selectSkuList(List<String> skuCodes);
}
