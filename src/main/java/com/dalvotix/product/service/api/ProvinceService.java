/*
 * Declares a no-argument read that returns a list of Province records.
 */
package com.dalvotix.product.service.api;

import com.dalvotix.product.model.Province;
import java.util.List;

public interface ProvinceService {

    List<Province> getAllProvinces();
}
