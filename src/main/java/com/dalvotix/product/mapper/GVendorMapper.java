/*
 * Reads, updates or inserts a GVendor row keyed by its vendor code.
 */
package com.dalvotix.product.mapper;

import com.dalvotix.product.model.GVendor;

public interface GVendorMapper {
    GVendor selectByPrimaryKey(String vendor);
    int updateByPrimaryKeySelective(GVendor record);
    int insertSelective(GVendor record);
}
