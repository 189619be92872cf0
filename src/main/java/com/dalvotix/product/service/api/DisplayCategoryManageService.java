/*
 * Paged category search; the result is a raw Map built from DisplayCategoryManageQueryParams.
 */
package com.dalvotix.product.service.api;

import com.dalvotix.product.dto.DisplayCategoryManageQueryParams;
import java.util.Map;

public interface DisplayCategoryManageService {

    Map findCategoryByPage(DisplayCategoryManageQueryParams params);
}
