/*
 * Key-based create, read, update and delete of display category words, a lookup by display
 * category id and Integer type, and a paged search returning a raw Map.
 */
package com.dalvotix.product.service.api;

import com.dalvotix.product.dto.DisplayCategoryWordQueryParams;
import com.dalvotix.product.model.DisplayCategoryWord;
import java.util.Map;

public interface DisplayCategoryWordService {

    int deleteByPrimaryKey(Long pid);
    int insert(DisplayCategoryWord record);
    int insertSelective(DisplayCategoryWord record);
    DisplayCategoryWord selectByPrimaryKey(Long pid);
    DisplayCategoryWord selectByCategory(Long displayCategoryId,Integer type);
    int updateByPrimaryKey(DisplayCategoryWord record);
    Map findByPage(DisplayCategoryWordQueryParams params);
}
