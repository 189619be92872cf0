/*
 * Key-based create, read, update and delete of display categories in plain and selective forms,
 * plus tree and path queries. These cover the path from an id, the tree to a leaf level, the tree
 * per shop with a pattern, categories by level, children of a parent, and trees for shops with an
 * overload taking a member type. A batch fetch by ids is also provided.
 */
package com.dalvotix.product.service.api;

import com.dalvotix.product.constant.SkuMemberTypeEnum;
import com.dalvotix.product.dto.DisplayCategoryDto;
import com.dalvotix.product.dto.ShopSearchModel;
import com.dalvotix.product.model.DisplayCategory;
import java.util.List;

public interface DisplayCategoryService {

    int deleteByPrimaryKey(Long pid);
    int insert(DisplayCategory record);
    int insertSelective(DisplayCategory record);
    DisplayCategory selectByPrimaryKey(Long pid);
    int updateByPrimaryKeySelective(DisplayCategory record);
    int updateByPrimaryKey(DisplayCategory record);
    List<DisplayCategory> getCategoryPath(Long pid);
    List<DisplayCategoryDto> getCategoryTree(int leafLevel);
    List<DisplayCategoryDto> selectTreeByShop(String shopId, String pattern);
    List<DisplayCategory> selectByLevel(Integer level);
    List<DisplayCategory> selectChildren(Long parentId);
    List<DisplayCategoryDto> getCategoryTreeByShops(List<ShopSearchModel> shops);
    List<DisplayCategoryDto> getCategoryTreeByShops(List<ShopSearchModel> shops, SkuMemberTypeEnum memberType);
    List<DisplayCategory> selectDisplayCategoryList(List<Long> displayCategoryIds);
}
