/*
 * Declares a single bulk import that takes a list of GVendorOrg records and returns an int.
 */
package com.dalvotix.product.service.api;

import com.dalvotix.product.model.GVendorOrg;
import java.util.List;

public interface GVendorOrgService {

    int importGVendorOrgList(List<GVendorOrg> gVendorOrgList);
}
