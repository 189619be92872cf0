/*
 * Imports shop rows and navigates shops: the parent id of a shop, its GDistributionCenterDto, and
 * the shop list for a parent shop id.
 */
package com.dalvotix.product.service.api;

import com.dalvotix.product.dto.GDistributionCenterDto;
import com.dalvotix.product.dto.GShopDto;
import com.dalvotix.product.model.GShop;
import java.util.List;

public interface GShopService {

    int importGShopList(List<GShop> gShopList);
    String getParentShopId(String shopId);
    GDistributionCenterDto getDC(String shopId);
    List<GShopDto> getShopList(String parentShopId);
}
