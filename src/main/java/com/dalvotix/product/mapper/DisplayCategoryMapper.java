/*
 * Declares the MyBatis statements for platform display categories. Single-row calls read and write
 * DisplayCategory entities by pid, while tree, level, children and page queries return lists,
 * which MyBatis gives back empty rather than null when nothing matches. Every write method returns
 * the affected row count, so 0 means no row matched the key.
 */
package com.dalvotix.product.mapper;

import com.dalvotix.product.dto.DisplayCategoryDto;
import com.dalvotix.product.dto.DisplayCategoryManageQueryParams;
import com.dalvotix.product.model.DisplayCategory;
import java.util.List;
import org.apache.ibatis.annotations.Param;

/**
 * Mapper of display_category; the select...Tree queries return root nodes with nested children.
 */
public interface DisplayCategoryMapper {
    int deleteByPrimaryKey(Long pid);
    int insert(DisplayCategory record);
    int insertSelective(DisplayCategory record);
    DisplayCategory selectByPrimaryKey(Long pid);
    int updateByPrimaryKeySelective(DisplayCategory record);
    int updateByPrimaryKey(DisplayCategory record);
    List<DisplayCategoryDto> selectTree();
    List<DisplayCategoryDto> selectTreeByShop(String shopId);
    List<DisplayCategoryDto> selectTreeByShopIds(@Param("shopIdList") List<String> shopIdList, @Param("memberType") Integer memberType);
    List<DisplayCategory> selectByLevel(Integer level);
    List<DisplayCategory> selectChildren(Long parentId);
    List<DisplayCategory> selectDisplayCategoryList(List<Long> displayCategoryIds);
    /**
     * Takes the same params object as findCategoryByPage, so a page view gets its total and its
     * rows from one filter set.
     */
    int countCategory(DisplayCategoryManageQueryParams params);
    List<DisplayCategory> findCategoryByPage(DisplayCategoryManageQueryParams params);
}
