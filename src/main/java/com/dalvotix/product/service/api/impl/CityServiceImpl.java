/*
 * Looks up cities, mostly through Redis with a 5-minute expiry. The full list sits under one key,
 * and each city looked up by name sits under a "CITY_"-prefixed key; lookup by id goes to the city
 * cache manager instead. The current city is resolved from the given name or, when that is blank,
 * from the coordinates through a location helper, and is then fetched by that name. Seller
 * queries, openings and closings pass straight to the city-seller mapper.
 */
package com.dalvotix.product.service.api.impl;

import com.dalvotix.product.mapper.CityMapper;
import com.dalvotix.product.mapper.CitySellerMapper;
import com.dalvotix.product.model.City;
import com.dalvotix.product.model.CitySeller;
import com.dalvotix.product.service.api.CityService;
import com.dalvotix.product.service.cache.CityCacheManager;
import com.dalvotix.product.service.util.BaiduLbs;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

@Service
public class CityServiceImpl implements CityService {

    @Autowired
    private CityMapper cityMapper;
    @Autowired
    private CityCacheManager cityCacheManager;
    @Autowired
    private RedisTemplate redisTemplate;

    @Autowired
    private CitySellerMapper citySellerMapper;

    @Override
    public List<City> getAllCities() {
        String key = "ALL_CITIES";
        List<City> list = (List<City>) redisTemplate.opsForValue().get(key);
        // An empty cached list counts as a miss and is reloaded from the mapper.
        if (list != null && !list.isEmpty()) {
            return list;
        }

        list = cityMapper.selectAllCities();
        redisTemplate.opsForValue().set(key, list);
        redisTemplate.expire(key, 5, TimeUnit.MINUTES);

        return list;
    }

    @Override
    public City getCity(long cityId) {
        return cityCacheManager.get(cityId);
    }

    @Override
    public City getCurrentCity(String cityName, Double longitude, Double latitude) {
        String name = cityName;
        if (StringUtils.isBlank(name)) {
            // The coordinates are consulted only when no name is given; a non-blank name always
            // wins.
            name = BaiduLbs.getCurrentCity(longitude, latitude);
        }
        if (StringUtils.isNotBlank(name)) {
            String key = "CITY_" + name;
            // The city name is part of the key, so the name "X" uses the key "CITY_X".
            City city = (City) redisTemplate.opsForValue().get(key);
            if (city != null)
                return city;

            city = cityMapper.getCityByName(name);
            redisTemplate.opsForValue().set(key, city);
            redisTemplate.expire(key, 5, TimeUnit.MINUTES);
            return city;
        }
        // Null is returned when neither the name nor the coordinate lookup yields a non-blank
        // name.
        return null;
    }

    @Override
    public List<CitySeller> selectByParams(CitySeller params) {
        return citySellerMapper.selectByParams(params);
    }

    @Override
    public int openSeller(long cityId, long sellerId, String defaultShopId) {
        return citySellerMapper.openSeller(cityId, sellerId, defaultShopId);
    }

    @Override
    public int closeSeller(long cityId, long sellerId) {
        return citySellerMapper.closeSeller(cityId, sellerId);
    }
}
