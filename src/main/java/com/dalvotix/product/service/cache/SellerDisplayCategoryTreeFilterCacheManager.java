/*
 * Caches a seller's category tree filtered by stock and auto-hide, keyed as sellerId_shopId, with
 * an expiry of 15 where the unfiltered tree uses 5. For the MALL and CSX_MALL sellers, the shop id
 * is swapped for the warehouse id that ShopService reports, so the filtered query runs against
 * that warehouse. The member type argument is always SkuMemberTypeEnum.NOT_EXIST.
 */
package com.dalvotix.product.service.cache;

import com.dalvotix.common.cache.GenericCacheManager;
import com.dalvotix.common.constants.YHSeller;
import com.dalvotix.product.constant.SkuMemberTypeEnum;
import com.dalvotix.product.dto.SellerDisplayCategoryDto;
import com.dalvotix.product.mapper.SellerDisplayCategoryMapper;
import com.dalvotix.product.service.api.ShopService;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 筛选店铺分类树
 */
@Component
public class SellerDisplayCategoryTreeFilterCacheManager extends GenericCacheManager<List<SellerDisplayCategoryDto>, String> {

    @Autowired
    private SellerDisplayCategoryMapper sellerDisplayCategoryMapper;

    @Autowired
    private ShopService shopService;

    public SellerDisplayCategoryTreeFilterCacheManager() {
        super();
        this.cacheExpiry = 15;
    }

    @Override
    protected List<SellerDisplayCategoryDto> createObject(String sellerShop) {
        return new ArrayList<>();
    }

    @Override
    protected List<SellerDisplayCategoryDto> getObject(String sellerShop) {
        String[] ids = sellerShop.split("_");
        Long sellerId = Long.valueOf(ids[0]);
        String shopId = ids[1];
        //直营商场按店铺对应的仓库查询
        if (StringUtils.isNotBlank(shopId) && (sellerId.equals(YHSeller.MALL.getValue()) || sellerId.equals(YHSeller.CSX_MALL.getValue()))) {
            String warehouseId = shopService.getWarehouseId(shopId);
            if (StringUtils.isNotBlank(warehouseId)) {
                shopId = warehouseId;
            }
        }
        // A fixed NOT_EXIST member type separates these cached trees from those built by the
        // member-type variant.
        return sellerDisplayCategoryMapper.selectTreeBySellerAndShopFilterStockAndAutoHide(sellerId, shopId,SkuMemberTypeEnum.NOT_EXIST.value());
    }
}
