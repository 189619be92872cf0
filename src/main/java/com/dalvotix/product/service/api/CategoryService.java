/*
 * Category lookup by key and by SAP level, a bulk import, and a batch call returning a map from
 * sku code to category list.
 */
package com.dalvotix.product.service.api;

import com.dalvotix.product.constant.SapCategoryLevelEnum;
import com.dalvotix.product.model.Category;
import java.util.List;
import java.util.Map;

public interface CategoryService {

    Category selectByPrimaryKey(String pid);
    int importCategoryList(List<Category> list);
    List<Category> getSapCategoryList(SapCategoryLevelEnum sapCategoryLevelEnum);
    Map<String, List<Category>> getSkuSapCategoryBatch(List<String> skuCodeList);
}
