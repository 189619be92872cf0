/*
 * Reads a ProductDetail by SKU code or inserts one selectively.
 */
package com.dalvotix.product.mapper;

import com.dalvotix.product.model.ProductDetail;

public interface ProductDetailMapper {
    ProductDetail selectBySkuCode(String skuCode);
    int insertSelective(ProductDetail productDetail);
}
