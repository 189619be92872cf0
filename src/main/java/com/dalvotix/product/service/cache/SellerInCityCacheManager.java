/*
 * Caches the sellers linked to a city, keyed by city id. getObject reads the CitySeller link rows
 * for the city, loads each linked Seller by primary key and copies it into a SellerDto. One city
 * therefore costs one link query plus one seller query per link row.
 */
package com.dalvotix.product.service.cache;

import com.dalvotix.common.cache.GenericCacheManager;
import com.dalvotix.product.dto.SellerDto;
import com.dalvotix.product.mapper.CitySellerMapper;
import com.dalvotix.product.mapper.SellerMapper;
import com.dalvotix.product.model.CitySeller;
import com.dalvotix.product.model.Seller;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 将城市对应商家缓存到本地
 */
@Component
public class SellerInCityCacheManager extends GenericCacheManager<List<SellerDto>, Long> {

    @Autowired
    private SellerMapper sellerMapper;

    @Autowired
    private CitySellerMapper citySellerMapper;

    public SellerInCityCacheManager() {
        super();
        this.cacheExpiry = 5;
    }

    @Override
    protected List<SellerDto> createObject(Long id) {
        return new ArrayList<>();
    }

    @Override
    protected List<SellerDto> getObject(Long id) {
        CitySeller params = new CitySeller();
        params.setCityId(id);
        List<CitySeller> list = citySellerMapper.selectByParams(params);

        List<SellerDto> dtoList = new ArrayList<>();

        // A null or empty link list yields an empty list, not null.
        if(CollectionUtils.isNotEmpty(list)) {
            list.forEach(citySeller -> {
                Seller seller = sellerMapper.selectByPrimaryKey(citySeller.getSellerId());
                // Link rows whose seller is missing or has no pid are dropped. Two link rows
                // naming the same seller produce two DTOs, since nothing removes duplicates.
                if (seller != null && seller.getPid() != null) {
                    SellerDto dto = new SellerDto();
                    BeanUtils.copyProperties(seller, dto);
                    dtoList.add(dto);
                }
            });
        }

        return dtoList;

    }


}
