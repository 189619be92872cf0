/*
 * Read-only lookups of areas: by city with optional name ordering, by id, or all of them.
 */
package com.dalvotix.product.service.api;

import com.dalvotix.product.model.Area;
import java.util.List;

public interface AreaService {

    List<Area> getAreaList(long cityId, boolean orderByName);
    Area getArea(long areaId);
    List<Area> getAllAreas();
}
