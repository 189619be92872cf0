/*
 * Reads, updates, inserts or deletes GSplitStock rows by composite key, and loads every row with
 * selectAll.
 */
package com.dalvotix.product.mapper;

import com.dalvotix.product.model.GSplitStock;
import com.dalvotix.product.model.GSplitStockKey;

import java.util.List;

public interface GSplitStockMapper {
    GSplitStock selectByPrimaryKey(GSplitStockKey key);
    int updateByPrimaryKeySelective(GSplitStock record);
    int insertSelective(GSplitStock record);
    int deleteByPrimaryKey(GSplitStockKey key);
    List<GSplitStock> selectAll();
}
