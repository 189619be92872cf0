/*
 * Declares a single bulk import that takes a list of GVendor records and returns an int.
 */
package com.dalvotix.product.service.api;

import com.dalvotix.product.model.GVendor;
import java.util.List;

public interface GVendorService {

    int importGVendorList(List<GVendor> gVendorList);
}
