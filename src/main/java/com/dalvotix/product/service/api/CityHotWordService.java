/*
 * Create, read, update and delete of city hot words by Long id, a list and a count that take the
 * same CityHotWordKey filter, and per-city word strings by Integer cityId. It also offers a full
 * list and availableCheck, which returns a CityHotWord for a candidate.
 */
package com.dalvotix.product.service.api;

import com.dalvotix.product.model.CityHotWord;
import com.dalvotix.product.model.CityHotWordKey;
import java.util.List;

public interface CityHotWordService {

    List<CityHotWord> getCityHotWordList(CityHotWordKey cityHotWordKey);
    Long countCityHotWordList(CityHotWordKey cityHotWordKey);
    void insertCityHotWord(CityHotWord cityHotWord);
    CityHotWord getCityHotWordById(Long id);
    void updateCityHotWordById(CityHotWord cityHotWord);
    void deleteCityHotWordById(Long id);
    List<String> getHotWordByCityId( Integer cityId);
    List<CityHotWord> getAllHotWord();
    CityHotWord availableCheck(CityHotWord cityHotWord);
}
