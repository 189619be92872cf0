/*
 * MyBatis mapper to read, insert and update brands keyed by a string id.
 */
package com.dalvotix.product.mapper;

import com.dalvotix.product.model.Brand;

public interface BrandMapper {
    Brand selectByPrimaryKey(String pid);
    int insertSelective(Brand record);
    int updateByPrimaryKeySelective(Brand record);
}
