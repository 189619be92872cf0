/*
 * City lookups (all, by id, or the current city from a name and boxed coordinates), seller listing
 * by example params, and opening or closing a seller in a city with int results.
 */
package com.dalvotix.product.service.api;

import com.dalvotix.product.model.City;
import com.dalvotix.product.model.CitySeller;
import java.util.List;

public interface CityService {

    List<City> getAllCities();
    City getCity(long cityId);
    City getCurrentCity(String cityName, Double longitude, Double latitude);
    List<CitySeller> selectByParams(CitySeller params);
    int openSeller(long cityId, long sellerId, String defaultShopId);
    int closeSeller(long cityId, long sellerId);
}
