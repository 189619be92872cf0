/*
 * Reads, inserts, updates or deletes a SkuDescription by SKU code.
 */
package com.dalvotix.product.mapper;

import com.dalvotix.product.model.SkuDescription;

public interface SkuDescriptionMapper {
    SkuDescription selectBySku(String skuCode);
    int insertSelective(SkuDescription skuDescription);
    int updateBySku(SkuDescription skuDescription);
    int deleteBySku(String skuCode);
}
