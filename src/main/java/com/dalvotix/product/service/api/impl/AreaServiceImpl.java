/*
 * Reads areas through the area mapper; only the city-scoped list is changed on its way out, so
 * that callers never get null there.
 */
package com.dalvotix.product.service.api.impl;

import com.dalvotix.product.mapper.AreaMapper;
import com.dalvotix.product.model.Area;
import com.dalvotix.product.service.api.AreaService;

import java.util.Collections;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AreaServiceImpl implements AreaService {

    @Autowired
    private AreaMapper areaMapper;

    @Override
    public List<Area> getAreaList(long cityId, boolean orderByName) {
        List<Area> areas = areaMapper.selectAreas(cityId, orderByName);
        // A null or empty mapper result both become Collections.emptyList(). Callers can iterate
        // without a null check, but they cannot add to that list.
        if(areas != null && !areas.isEmpty())
            return areas;
        return Collections.emptyList();
    }

    @Override
    public Area getArea(long areaId) {
        return areaMapper.selectByPrimaryKey(areaId);
    }

    public List<Area> getAllAreas(){
        return areaMapper.selectAllAreas();
    }
}
