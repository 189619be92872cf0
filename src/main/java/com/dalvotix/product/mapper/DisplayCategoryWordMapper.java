/*
 * Declares the MyBatis statements for category words. Single rows are read and written by pid or
 * found by category and type. Two count-and-page pairs each share one
 * DisplayCategoryWordQueryParams object, one pair for platform words and one for seller words.
 */
package com.dalvotix.product.mapper;

import com.dalvotix.product.dto.DisplayCategoryWordQueryParams;
import com.dalvotix.product.model.DisplayCategoryWord;
import java.util.List;
import org.apache.ibatis.annotations.Param;

/**
 * Mapper of display_category_word, with paged lists for platform and seller category words.
 */
public interface DisplayCategoryWordMapper {
    int deleteByPrimaryKey(Long pid);
    int insert(DisplayCategoryWord record);
    int insertSelective(DisplayCategoryWord record);
    DisplayCategoryWord selectByPrimaryKey(Long pid);
    /**
     * Returns a single object, so at most one row may match displayCategoryId and type; MyBatis
     * gives null for none and throws TooManyResultsException for several.
     */
    DisplayCategoryWord selectByCategory(@Param("displayCategoryId") Long displayCategoryId, @Param("type") Integer type);
    int updateByPrimaryKey(DisplayCategoryWord record);
    int countDisplayCategoryWord(DisplayCategoryWordQueryParams params);
    List<DisplayCategoryWord> findDisplayCategoryWordByPage(DisplayCategoryWordQueryParams params);
    int countSellerDisplayCategoryWord(DisplayCategoryWordQueryParams params);
    List<DisplayCategoryWord> findSellerDisplayCategoryWordByPage(DisplayCategoryWordQueryParams params);
}
