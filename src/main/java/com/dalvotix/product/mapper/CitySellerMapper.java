/*
 * MyBatis mapper for the link between a city and a seller: filtered reads, plus open and close
 * calls that return affected row counts.
 */
package com.dalvotix.product.mapper;

import com.dalvotix.product.model.CitySeller;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface CitySellerMapper {
    List<CitySeller> selectByParams(CitySeller params);
    int openSeller(@Param("cityId") long cityId, @Param("sellerId") long sellerId, @Param("defaultShopId") String defaultShopId);
    int closeSeller(@Param("cityId") long cityId, @Param("sellerId") long sellerId);
}
