/*
 * Declares the MyBatis statements for shops and warehouses, keyed by a String pid. Many lookups
 * come in pairs, where one variant adds a type argument (the delivery mode described at
 * selectShops). Paged management goes through countShop and findShopByPage with a shared
 * ShopManageQueryParams. All list methods return empty lists rather than null.
 */
package com.dalvotix.product.mapper;

import com.dalvotix.product.dto.ShopManageQueryParams;
import com.dalvotix.product.model.Shop;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ShopMapper {
    int deleteByPrimaryKey(String pid);
    int insertSelective(Shop record);
    Shop selectByPrimaryKey(String pid);
    int updateByPrimaryKeySelective(Shop record);
    int updateByPrimaryKey(Shop record);
    List<Shop> selectAllShops();
    // type: 0 all shops, 1 to-home, 2 to-shop
    List<Shop> selectShops(Integer type);
    int countShop(ShopManageQueryParams params);
    List<Shop> findShopByPage(ShopManageQueryParams params);
    /**
     * Same seller lookup as selectShopsBySellerId but with no type argument.
     */
    List<Shop> selectShopListBySellerId(Long sellerId);
    List<Shop> selectShopsBySellerId(@Param("sellerId") Long sellerId, @Param("type") Integer type);
    List<Shop> selectShopListByShopIds(List<String> shopIds);
    List<Shop> selectShopsByShopIds(@Param("shopIds") List<String> shopIds, @Param("type") Integer type);
    List<Shop> selectAllWarehouses();
    // null city or seller: no filter on it
    List<Shop> selectOpenShopsByCity(@Param("cityId") Long cityId, @Param("sellerId") Long sellerId);
    List<Shop> selectAllOpenToHomeShops();
    /**
     * cityId is a String here but a Long in selectOpenShopsByCity, so callers convert before
     * calling.
     */
    List<Shop> selectWarehousesByCityId(String cityId);
    List<Shop> selectOpenShopsByParentShopId(String parentShopId);
    Shop selectByShopCode(String shopCode);
    /**
     * Takes the query params object as its carrier for the shop key and delivery time values, and
     * returns rows changed.
     */
    int updateDeliveryTime(ShopManageQueryParams params);
}
