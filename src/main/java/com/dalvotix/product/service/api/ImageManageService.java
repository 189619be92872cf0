/*
 * Declares image-management operations: a paged query returning a raw Map, deletion by a SKU code
 * string, an update from one ImageManageDto, and a merge over a list of them.
 */
package com.dalvotix.product.service.api;

import com.dalvotix.product.dto.ImageManageDto;
import com.dalvotix.product.dto.ImageManageQueryParams;
import java.util.List;
import java.util.Map;

public interface ImageManageService {

    Map findImageManageByPage(ImageManageQueryParams imageManageParams);
    void deleteBySkuCode(String skuCode);
    void update(ImageManageDto dto);
    void mergeImageGroup(List<ImageManageDto> splitList);
}
