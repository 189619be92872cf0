/*
 * Reads, updates or inserts GConvertStock rows by composite key. It can also delete by child SKU
 * code and load every row with selectAll, where the int result counts the affected rows.
 */
package com.dalvotix.product.mapper;

import com.dalvotix.product.model.GConvertStock;
import com.dalvotix.product.model.GConvertStockKey;

import java.util.List;

public interface GConvertStockMapper {
    GConvertStock selectByPrimaryKey(GConvertStockKey key);
    int updateByPrimaryKeySelective(GConvertStock record);
    int insertSelective(GConvertStock record);
    int deleteByChildSku(String childSkuCode);
    List<GConvertStock> selectAll();
}
