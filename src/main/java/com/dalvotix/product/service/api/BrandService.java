/*
 * Bulk import of brands in one call, reporting an int result.
 */
package com.dalvotix.product.service.api;

import com.dalvotix.product.model.Brand;
import java.util.List;

public interface BrandService {

    int importBrandList(List<Brand> list);
}
