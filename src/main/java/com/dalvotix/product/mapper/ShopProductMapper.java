/*
 * Reads and writes shop products by id or skuCode, and lists them with a shared QueryParams count
 * and page pair.
 */
package com.dalvotix.product.mapper;

import com.dalvotix.product.dto.ProductModel;
import com.dalvotix.product.dto.QueryParams;
import com.dalvotix.product.dto.ShopProduct;

import java.util.List;

public interface ShopProductMapper {
    int countProducts(QueryParams queryParams);
    List<ProductModel> findByProducts(QueryParams queryParams);
    ShopProduct getShopProduct(Long shopProductId);
    /**
     * getShopProductBySkuCode and getShopProductDetailBySkuCode both return ShopProduct but are
     * separate statements, so they may fill different fields.
     */
    ShopProduct getShopProductBySkuCode(String skuCode);
    ShopProduct getShopProductDetailBySkuCode(String skuCode);
    int updateProduct(ShopProduct shopProduct);
    /**
     * insertProductDetail and updateProductDetail are separate, so a caller must know whether the
     * detail row exists before choosing.
     */
    int insertProductDetail(ShopProduct shopProduct);
    int updateProductDetail(ShopProduct shopProduct);
    int updateProductImg(ShopProduct shopProduct);
}
