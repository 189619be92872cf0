/*
 * Builds the open shops of a city grouped by area, keyed as cityId_sellerId, where the seller part
 * may be empty. Shops come from the mapper; BRAVO and SUPER_STORES each also pull in the other's
 * shops. Delivery warehouses are skipped. Each remaining shop is copied into a ShopDto, given its
 * seller from SellerCacheManager, and bucketed by area id in a TreeMap, so groups come out in
 * ascending area id order. Each group takes its id and name from its first shop.
 */
package com.dalvotix.product.service.cache;

import com.dalvotix.common.cache.GenericCacheManager;
import com.dalvotix.common.constants.ShopType;
import com.dalvotix.common.constants.YHSeller;
import com.dalvotix.product.dto.SellerDto;
import com.dalvotix.product.dto.ShopDto;
import com.dalvotix.product.dto.ShopGroupDto;
import com.dalvotix.product.mapper.AreaMapper;
import com.dalvotix.product.mapper.ShopMapper;
import com.dalvotix.product.model.Shop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 将城市下所有店铺缓存到本地
 */
@Component
public class ShopsInCityCacheManager extends GenericCacheManager<List<ShopGroupDto>, String> {
    @Autowired
    private ShopMapper shopMapper;
    @Autowired
    private AreaMapper areaMapper;
    @Autowired
    private SellerCacheManager sellerCacheManager;

    public ShopsInCityCacheManager() {
        super();
        this.cacheExpiry = 5;
    }

    @Override
    protected List<ShopGroupDto> createObject(String citySeller) {
        return new ArrayList<>();
    }

    @Override
    protected List<ShopGroupDto> getObject(String citySeller) {
        // Limit 2 keeps a trailing empty part. "12_" gives cityId 12 and a blank seller part,
        // which leaves sellerId null and queries the city with no seller.
        String[] ids = citySeller.split("_",2);
        Long cityId = Long.valueOf(ids[0]);
        Long sellerId = null;
        if(StringUtils.isNotBlank(ids[1])){
            sellerId = Long.valueOf(ids[1]);
        }

        TreeMap<Long, List<ShopDto>> shopsByArea = new TreeMap<>();

        List<ShopGroupDto> listShopGroup = new ArrayList<>();

        List<Shop> shopList = shopMapper.selectOpenShopsByCity(cityId, sellerId);

        //商家为百货时同时包含超级店的店铺
        if (sellerId != null && sellerId.equals(YHSeller.BRAVO.getValue())) {
            shopList.addAll(shopMapper.selectOpenShopsByCity(cityId, YHSeller.SUPER_STORES.getValue()));
        }

        //商家为超级店时同时包含百货的店铺
        if (sellerId != null && sellerId.equals(YHSeller.SUPER_STORES.getValue())) {
            shopList.addAll(shopMapper.selectOpenShopsByCity(cityId, YHSeller.BRAVO.getValue()));
        }

        // Holds sellers already fetched during this build. It is filled under the seller's pid and
        // read under the shop's seller id, to save repeated SellerCacheManager calls.
        Map<Long,SellerDto> sellerMap = new HashMap<>();
        if (shopList != null && !shopList.isEmpty()) {
            for (Shop shop : shopList) {
                // Shops of type DELIVERY_WAREHOUSE are left out of every group.
                if (!shop.getShopType().equals(ShopType.DELIVERY_WAREHOUSE.value())) {
                    ShopDto shopDto = new ShopDto();
                    BeanUtils.copyProperties(shop,shopDto);
                    SellerDto seller = sellerMap.get(shop.getSellerId());
                    if(seller == null){
                        seller = sellerCacheManager.get(shop.getSellerId());
                        if(seller!=null && seller.getPid()!=null) {
                            sellerMap.put(seller.getPid(),seller);
                        }
                    }

                    // A seller that is null or has no pid is not attached, so the DTO's seller
                    // stays unset.
                    if (seller != null && seller.getPid() != null) {
                        shopDto.setSeller(seller);
                    }

                    // Gets the area's list, or starts one, then appends the shop and stores the
                    // list under its area id.
                    List<ShopDto> list = shopsByArea.get(shopDto.getAreaId());
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    list.add(shopDto);
                    shopsByArea.put(shop.getAreaId(), list);
                }
            }
        }

        for (Map.Entry<Long, List<ShopDto>> entry : shopsByArea.entrySet()) {
            ShopGroupDto dto = new ShopGroupDto();
            dto.setStores(entry.getValue());
            // A list enters the map only after a shop is added to it, so get(0) always finds an
            // element. The group's name is that first shop's area value.
            dto.setAreaId(entry.getValue().get(0).getAreaId());
            dto.setName(entry.getValue().get(0).getArea());
            listShopGroup.add(dto);
        }
        return listShopGroup;
    }
}
