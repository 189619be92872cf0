/*
 * Reads, updates or inserts GPluBos rows; the lookup takes a filled record as its key filter.
 */
package com.dalvotix.product.mapper;

import com.dalvotix.product.model.GPluBos;

public interface GPluBosMapper {
    GPluBos selectByUniqueKey(GPluBos record);
    int updateByPrimaryKeySelective(GPluBos record);
    int insertSelective(GPluBos record);
}
