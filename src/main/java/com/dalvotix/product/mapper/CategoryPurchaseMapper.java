/*
 * MyBatis mapper reading category purchase rows: all of them, one by category id, or those of a
 * warehouse.
 */
package com.dalvotix.product.mapper;

import com.dalvotix.product.model.CategoryPurchase;

import java.util.List;

public interface CategoryPurchaseMapper {
    List<CategoryPurchase> selectAllCategoryPurchase();
    CategoryPurchase getCategoryPurchaseByCategoryId(String categoryId);
    List<CategoryPurchase> getCategoryPurchaseListByWarehouseId(String warehouseId);
}
