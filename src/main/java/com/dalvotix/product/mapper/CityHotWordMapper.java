/*
 * MyBatis mapper for city hot words; getCityHotWordList and countCityHotWordList take the same
 * CityHotWordKey, so a list and its total can be built from one filter.
 */
package com.dalvotix.product.mapper;

import com.dalvotix.product.model.CityHotWord;
import com.dalvotix.product.model.CityHotWordKey;

import java.util.List;

public interface CityHotWordMapper {
    List<CityHotWord> getCityHotWordList(CityHotWordKey cityHotWordKey);
    Long countCityHotWordList(CityHotWordKey cityHotWordKey);
    int insertSelective(CityHotWord record);
    CityHotWord selectByPrimaryKey(Long id);
    int updateByPrimaryKeySelective(CityHotWord record);
    int deleteByPrimaryKey(Long id);
    CityHotWord getHotWordByCityId(Integer cityId);
    List<CityHotWord> getAllHotWord();
    List<CityHotWord> getAvaliableCityHWByCityId(Integer cityId);
}
