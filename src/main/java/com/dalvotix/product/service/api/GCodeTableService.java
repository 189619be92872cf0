/*
 * Bulk import of code table rows, and lookup of the rows sharing one codeId.
 */
package com.dalvotix.product.service.api;

import com.dalvotix.product.model.GCodeTable;
import java.util.List;

public interface GCodeTableService {

    int importGCodeTableList(List<GCodeTable> list);
    List<GCodeTable> getGCodeTableListByCodeId(String codeId);
}
