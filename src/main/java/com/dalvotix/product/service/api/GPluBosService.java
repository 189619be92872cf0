/*
 * Bulk import of GPluBosDto rows, returning an int result.
 */
package com.dalvotix.product.service.api;

import com.dalvotix.product.dto.GPluBosDto;
import java.util.List;

public interface GPluBosService {

    int importGPluBosList(List<GPluBosDto> list);
}
