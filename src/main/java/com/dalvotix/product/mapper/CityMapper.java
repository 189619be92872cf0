/*
 * MyBatis mapper to list cities and find one by name or id.
 */
package com.dalvotix.product.mapper;

import com.dalvotix.product.model.City;

import java.util.List;

public interface CityMapper {
    List<City> selectAllCities();
    City getCityByName(String name);
    City selectByPrimaryKey(Long pid);
}
