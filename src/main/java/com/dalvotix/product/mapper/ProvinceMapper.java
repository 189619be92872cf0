/*
 * Loads every Province row as a list, empty when none.
 */
package com.dalvotix.product.mapper;

import com.dalvotix.product.model.Province;

import java.util.List;

public interface ProvinceMapper {
    List<Province> selectAllProvinces();
}
