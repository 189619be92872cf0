/*
 * Reads, updates or inserts a GVendorOrg row through its composite GVendorOrgKey, with writes
 * returning row counts.
 */
package com.dalvotix.product.mapper;

import com.dalvotix.product.model.GVendorOrg;
import com.dalvotix.product.model.GVendorOrgKey;

public interface GVendorOrgMapper {
    GVendorOrg selectByPrimaryKey(GVendorOrgKey key);
    int updateByPrimaryKeySelective(GVendorOrg record);
    int insertSelective(GVendorOrg record);
}
