/*
 * Declares product maintenance calls: an update from a Product and a Sku that returns a String, a
 * query returning fastjson's JSONObject, and ShopProduct reads and a write.
 */
package com.dalvotix.product.service.api;

import com.alibaba.fastjson.JSONObject;
import com.dalvotix.product.dto.QueryParams;
import com.dalvotix.product.dto.ShopProduct;
import com.dalvotix.product.model.Product;
import com.dalvotix.product.model.Sku;

public interface ProductService {

    String updateProduct(Product product, Sku sku);
    JSONObject findMaintainProductList(QueryParams queryParams);
    ShopProduct getShopProduct(Long shopProductId);
    /**
     * getShopProduct is overloaded by parameter type alone, so a Long argument picks the id
     * variant and a String the SKU-code variant; a bare null literal would be ambiguous.
     */
    ShopProduct getShopProduct(String skuCode);
    void updateShopProduct(ShopProduct shopProduct);
    ShopProduct getShopProductBySkuCode(String SkuCode);
}
