/*
 * Bulk import of GPluEcc rows, returning an int result.
 */
package com.dalvotix.product.service.api;

import com.dalvotix.product.model.GPluEcc;
import java.util.List;

public interface GPluEccService {

    int importGPluEccList(List<GPluEcc> list);
}
