/*
 * Reads, updates or inserts GPluEcc rows; the lookup takes a filled record as its key filter.
 */
package com.dalvotix.product.mapper;

import com.dalvotix.product.model.GPluEcc;

public interface GPluEccMapper {
    GPluEcc selectByUniqueKey(GPluEcc record);
    int updateByPrimaryKeySelective(GPluEcc record);
    int insertSelective(GPluEcc record);
}
