/*
 * MyBatis mapper to read, insert and update categories by string id and to list them by level.
 */
package com.dalvotix.product.mapper;

import com.dalvotix.product.model.Category;

import java.util.List;

public interface CategoryMapper {
    Category selectByPrimaryKey(String pid);
    int insertSelective(Category record);
    int updateByPrimaryKeySelective(Category record);
    List<Category> getSapCategoryList(Integer level);
}
