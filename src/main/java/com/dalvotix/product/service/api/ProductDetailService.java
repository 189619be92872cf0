/*
 * Declares one lookup that maps a SKU code string to a String result.
 */
package com.dalvotix.product.service.api;

public interface ProductDetailService {

    String getProductDetailById(String skuCode);
}
