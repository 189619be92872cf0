/*
 * Declares reads and writes over SellerDisplayCategory records: tree building per seller and shop
 * into DTOs, paging into a raw Map, lookups by level, parent, primary key, path and id lists, and
 * insert, update and delete by key.
 */
package com.dalvotix.product.service.api;

import com.dalvotix.common.web.WebResult;
import com.dalvotix.product.constant.SkuMemberTypeEnum;
import com.dalvotix.product.dto.SellerDisplayCategoryDto;
import com.dalvotix.product.dto.SellerDisplayCategoryManageQueryParams;
import com.dalvotix.product.model.SellerDisplayCategory;
import java.util.List;
import java.util.Map;

public interface SellerDisplayCategoryService {

    List<SellerDisplayCategoryDto> selectTreeBySellerAndShop( Long sellerId, String shopId);
    Map findCategoryByPage(SellerDisplayCategoryManageQueryParams params);
    List<SellerDisplayCategory> selectByLevel(Integer level, Long sellerId);
    List<SellerDisplayCategory> selectChildren(Long parentId, Long sellerId);
    SellerDisplayCategory selectByPrimaryKey(Long pid);
    int updateByPrimaryKey(SellerDisplayCategory record);
    int insertSelective(SellerDisplayCategory record);
    /**
     * Unlike insert and update, which return an int, deletion reports its outcome through a
     * WebResult.
     */
    WebResult deleteByPrimaryKey(Long pid);
    List<SellerDisplayCategory> getCategoryPath(Long pid);
    /**
     * Overload of the tree call with an extra SkuMemberTypeEnum; a two-argument call resolves to
     * the earlier declaration.
     */
    List<SellerDisplayCategoryDto> selectTreeBySellerAndShop( Long sellerId, String shopId,SkuMemberTypeEnum memberType);
    List<SellerDisplayCategory> selectSellerDisplayCategoryList(List<Long> sellerDisplayCategoryIds);
    List<SellerDisplayCategory> selectSellerDisplayCategoryListBySellerId(Long sellerId, List<Long> sellerDisplayCategoryIds);
}
