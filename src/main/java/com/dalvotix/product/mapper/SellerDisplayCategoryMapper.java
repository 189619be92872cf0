/*
 * Declares the MyBatis statements for seller display categories. Single rows go by pid. Level,
 * children and tree queries are scoped to a sellerId, and list or tree results come back empty
 * rather than null. The count and page methods share one params type, so totals and rows follow
 * the same filters.
 */
package com.dalvotix.product.mapper;

import com.dalvotix.product.dto.SellerDisplayCategoryDto;
import com.dalvotix.product.dto.SellerDisplayCategoryManageQueryParams;
import com.dalvotix.product.model.SellerDisplayCategory;
import java.util.List;
import org.apache.ibatis.annotations.Param;

/**
 * Mapper of seller_display_category; the select...Tree queries return root nodes with nested children.
 */
public interface SellerDisplayCategoryMapper {
    int deleteByPrimaryKey(Long pid);
    int insertSelective(SellerDisplayCategory record);
    SellerDisplayCategory selectByPrimaryKey(Long pid);
    int updateByPrimaryKey(SellerDisplayCategory record);
    /**
     * Gives the number of rows under pid; callers can check it for 0 before deleteByPrimaryKey to
     * avoid removing a category that still has children.
     */
    int countChildren(Long pid);
    List<SellerDisplayCategory> selectByLevel(@Param("level") Integer level, @Param("sellerId") Long sellerId);
    List<SellerDisplayCategory> selectChildren(@Param("parentId") Long parentId, @Param("sellerId") Long sellerId);
    /**
     * Unlike the next method, no seller filter is passed here; only the id list narrows the
     * result.
     */
    List<SellerDisplayCategory> selectSellerDisplayCategoryList(List<Long> sellerDisplayCategoryIds);
    List<SellerDisplayCategory> selectSellerDisplayCategoryListBySellerId(@Param("sellerId") Long sellerId, @Param("sellerDisplayCategoryIds") List<Long> sellerDisplayCategoryIds);
    /**
     * Returns tree roots for one seller and shop without the stock or member-type filtering of the
     * next method.
     */
    List<SellerDisplayCategoryDto> selectTreeBySellerAndShop(@Param("sellerId") Long sellerId, @Param("shopId") String shopId);
    // Tree filtered by the shop stock and auto-hide, for a member type (0 by default).
    List<SellerDisplayCategoryDto> selectTreeBySellerAndShopFilterStockAndAutoHide(@Param("sellerId") Long sellerId, @Param("shopId") String shopId, @Param("memberType") Integer memberType);
    /**
     * Shares its params object with findCategoryByPage so the total matches the pages.
     */
    int countCategory(SellerDisplayCategoryManageQueryParams params);
    List<SellerDisplayCategory> findCategoryByPage(SellerDisplayCategoryManageQueryParams params);
}
