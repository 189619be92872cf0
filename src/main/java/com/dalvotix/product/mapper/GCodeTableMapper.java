/*
 * Reads, updates or inserts a GCodeTable row by its composite GCodeTableKey, or lists every row
 * sharing one codeId.
 */
package com.dalvotix.product.mapper;

import com.dalvotix.product.model.GCodeTable;
import com.dalvotix.product.model.GCodeTableKey;

import java.util.List;

public interface GCodeTableMapper {
    GCodeTable selectByPrimaryKey(GCodeTableKey key);
    int updateByPrimaryKeySelective(GCodeTable record);
    int insertSelective(GCodeTable record);
    List<GCodeTable> selectGCodeTableListByCodeId(String codeId);
}
