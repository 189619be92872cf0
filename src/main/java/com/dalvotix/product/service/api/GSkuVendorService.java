/*
 * Bulk import of sku vendor rows, returning an int.
 */
package com.dalvotix.product.service.api;

import com.dalvotix.product.model.GSkuVendor;
import java.util.List;

public interface GSkuVendorService {

    int importGSkuVendorList(List<GSkuVendor> gSkuVendorList);
}
