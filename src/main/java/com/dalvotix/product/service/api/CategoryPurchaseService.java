/*
 * Reads category purchase settings (all, by category, or by warehouse) and offers two
 * cache-clearing calls, one global and one per warehouse id.
 */
package com.dalvotix.product.service.api;

import com.dalvotix.product.model.CategoryPurchase;
import java.util.List;

public interface CategoryPurchaseService {

    List<CategoryPurchase> getAllCategoryPurchase();
    CategoryPurchase getCategoryPurchase(String categoryId);
    List<CategoryPurchase> getCategoryPurchaseListByWarehouseId(String warehouseId);
    void clearAllCategoryPurchaseCache();
    void clearAllCategoryPurchaseCacheByWarehouseId(String warehouseId);
}
