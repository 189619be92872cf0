/*
 * Manages per-city hot-word rows through the mapper. It covers create, read, update and delete,
 * list and count by key, and splitting a city's current comma-separated hot words into a list. It
 * also has a transactional check that looks, among a city's available rows, for one whose time
 * range meets the given row's range. Nothing here holds state beyond the mapper.
 */
package com.dalvotix.product.service.api.impl;

import com.dalvotix.product.mapper.CityHotWordMapper;
import com.dalvotix.product.model.CityHotWord;
import com.dalvotix.product.model.CityHotWordKey;
import com.dalvotix.product.service.api.CityHotWordService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.annotation.Nullable;

import org.jetbrains.annotations.NotNull;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class CityHotWordServiceImpl implements CityHotWordService {

    @Autowired
    private CityHotWordMapper cityHotWordMapper;

    @Override
    public List<CityHotWord> getCityHotWordList(CityHotWordKey cityHotWordKey) {
        return cityHotWordMapper.getCityHotWordList(cityHotWordKey);
    }

    @Override
    public Long countCityHotWordList(CityHotWordKey cityHotWordKey) {
        return cityHotWordMapper.countCityHotWordList(cityHotWordKey);
    }

    @Override
    public void insertCityHotWord(CityHotWord cityHotWord) {
        // A null hot word is set to an empty string before the selective insert, so the row is
        // written with an explicit empty value.
        if(cityHotWord.getHotword() == null) cityHotWord.setHotword("");
        cityHotWordMapper.insertSelective(cityHotWord);
    }

    @Override
    public CityHotWord getCityHotWordById(Long id) {
        return cityHotWordMapper.selectByPrimaryKey(id);
    }

    @Override
    public void updateCityHotWordById(CityHotWord cityHotWord) {
        cityHotWordMapper.updateByPrimaryKeySelective(cityHotWord);
    }

    @Override
    public void deleteCityHotWordById(Long id) {
        cityHotWordMapper.deleteByPrimaryKey(id);
    }

    @Override
    public List<String> getHotWordByCityId(@NotNull Integer cityId) {
        List<String> list = new ArrayList<>();
        CityHotWord cityHotWord = cityHotWordMapper.getHotWordByCityId(cityId);
        // No row in effect for the city gives an empty list. A comma list such as "a,b" yields
        // [a, b] in a fixed-size list.
        if(cityHotWord != null && cityHotWord.getHotword() != null && !cityHotWord.getHotword().equals("")){
            list = Arrays.asList(cityHotWord.getHotword().split(","));
        }
        return list;
    }

    public List<CityHotWord> getAllHotWord(){
        return cityHotWordMapper.getAllHotWord();
    }

    @Override
    @Transactional
    @Nullable
    public CityHotWord availableCheck(CityHotWord cityHotWord) {
        // The stored row's start and end times are used when the id is found. Otherwise the
        // argument's own times are used, for example for a row not yet saved.
        CityHotWord cityHot = cityHotWordMapper.selectByPrimaryKey(cityHotWord.getId());
        if(cityHot == null)
            cityHot = cityHotWord;
        System.out.println(cityHot.toString());
        List<CityHotWord> list = cityHotWordMapper.getAvaliableCityHWByCityId(cityHotWord.getCityId());
        System.out.println(list.size()+ "---");
        // A city with no available rows has nothing to conflict with, so the result is null.
        if(list.size() == 0 )
            return null;
        Date start = cityHot.getStartTime();
        Date end = cityHot.getEndTime();

        // Candidates are checked in the order the mapper returns them. The first candidate that
        // starts after this row's end stops the search with null; otherwise the first candidate
        // whose end is at or after this row's start is returned. For a row of 10–20 with
        // candidates [5–8, 15–25], the first is passed over because 10 > 8, and the second is
        // returned because 20 ≥ 15 and 10 ≤ 25.
        for(int i=0;i<list.size();i++){
            CityHotWord candidate = list.get(i);
            if(end.compareTo(candidate.getStartTime())<0){
                return null;
            }
            if(start.compareTo(candidate.getEndTime())<=0){
                return candidate;
            }
        }
        return null;
    }
}
