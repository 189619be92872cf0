/*
 * Bulk import of convert stock rows, returning an int.
 */
package com.dalvotix.product.service.api;

import com.dalvotix.product.model.GConvertStock;
import java.util.List;

public interface GConvertStockService {

    int importGConvertStockList(List<GConvertStock> list);
}
