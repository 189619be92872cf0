/*
 * Sku operations keyed by shop: bulk import, and insertSku from a seller sku code returning a
 * String. Further calls cover IsBelongToOrganization on bzirk and a shop id, sku lists with vendor
 * data, a single sku by shop, code and vendor, and sku detail. Vendor info queries take either
 * separate arguments or one GSkuInfoQueryParams.
 */
package com.dalvotix.product.service.api;

import com.dalvotix.product.dto.GSkuDetailDto;
import com.dalvotix.product.dto.GSkuDto;
import com.dalvotix.product.dto.GSkuInfoQueryParams;
import com.dalvotix.product.dto.GSkuVendorDto;
import com.dalvotix.product.dto.GSkuVendorInfoDto;
import com.dalvotix.product.model.GSku;
import java.util.List;

public interface GSkuService {

    int importGSkuList(List<GSku> gSkuList);
    String insertSku(String sellerSkuCode, String shopId);
    Boolean IsBelongToOrganization(String bzirk,String shopId);
    List<GSkuVendorDto> getSkuWithVendorByShop(String shopId);
    GSkuDto getSkuByShopSkuVendor(String shopId,String skuCode,String vendor);
    GSkuDetailDto getSkuDetail(String skuCode);
    List<GSkuVendorInfoDto> getSkuInfoWithVendorByShop(String shopId, String sapProjectId, List<String> categoryIds);
    List<GSkuVendorInfoDto> getSkuInfoWithVendorByShop(GSkuInfoQueryParams params);
}
