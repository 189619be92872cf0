/*
 * Bulk import of split stock rows, returning an int.
 */
package com.dalvotix.product.service.api;

import com.dalvotix.product.model.GSplitStock;
import java.util.List;

public interface GSplitStockService {

    int importGSplitStockList(List<GSplitStock> gSplitStockList);
}
