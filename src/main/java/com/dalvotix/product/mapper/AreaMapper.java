/*
 * MyBatis mapper for reading areas by city, by id or all at once.
 */
package com.dalvotix.product.mapper;

import com.dalvotix.product.model.Area;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AreaMapper {
    /**
     * Primitive long, so the city id cannot be null.
     */
    List<Area> selectAreas(@Param("cityId") long cityId, @Param("orderByName") boolean orderByName);
    Area selectByPrimaryKey(Long pid);
    List<Area> selectAllAreas();
}
