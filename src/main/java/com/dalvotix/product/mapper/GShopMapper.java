/*
 * Reads, updates or inserts GShop rows by shopId. It also walks the shop hierarchy: the parent
 * shop id, the GDistributionCenterDto of a shop, and the GShopDto list under a parent.
 */
package com.dalvotix.product.mapper;

import com.dalvotix.product.dto.GDistributionCenterDto;
import com.dalvotix.product.dto.GShopDto;
import com.dalvotix.product.model.GShop;

import java.util.List;

public interface GShopMapper {
    GShop selectByPrimaryKey(String shopId);
    int updateByPrimaryKeySelective(GShop record);
    int insertSelective(GShop record);
    String getParentShopId(String shopId);
    GDistributionCenterDto getDC(String shopId);
    List<GShopDto> getShopList(String parentShopId);
}
