/*
 * Bulk import of average cost rows with an int result.
 */
package com.dalvotix.product.service.api;

import com.dalvotix.product.model.GAvgCost;
import java.util.List;

public interface GAvgCostService {

    int importGAvgCostList(List<GAvgCost> list);
}
