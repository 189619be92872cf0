/*
 * Declares the MyBatis statements for GSku rows keyed by skuCode, plus joins with vendor and shop
 * data. Single lookups give null on no match. List queries take either loose @Param arguments or a
 * GSkuInfoQueryParams object.
 */
package com.dalvotix.product.mapper;

import com.dalvotix.product.dto.GSkuDetailDto;
import com.dalvotix.product.dto.GSkuDto;
import com.dalvotix.product.dto.GSkuInfoDto;
import com.dalvotix.product.dto.GSkuInfoQueryParams;
import com.dalvotix.product.model.GSku;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface GSkuMapper {
    GSku selectBySkuCode(String skuCode);
    int updateBySkuCode(GSku record);
    int insertSelective(GSku record);
    List<GSkuDto> getSkuWithVendorByShop(String shopId);
    /**
     * Returns one GSkuDto, so shopId, skuCode and vendor together must match at most one row or
     * MyBatis throws.
     */
    GSkuDto getSkuByShopSkuVendor(@Param("shopId") String shopId, @Param("skuCode") String skuCode, @Param("vendor") String vendor);
    GSkuDetailDto getSkuDetail(String skuCode);
    /**
     * The same result type as getSkuInfoWithVendorByParams, but built from loose arguments, and
     * the statement sees categoryIds as a collection.
     */
    List<GSkuInfoDto> getSkuInfoWithVendorByShop(@Param("categoryIds") List<String> categoryIds, @Param("shopId") String shopId, @Param("sapProjectId") String sapProjectId);
    List<GSkuInfoDto> getSkuInfoWithVendorByParams(GSkuInfoQueryParams params);
}
