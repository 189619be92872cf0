package com.dalvotix.product.mapper;

import com.dalvotix.product.model.ImageGroup;

/**
 * Mapper of image_group.
 */
public interface ImageGroupMapper {
    // Sets the generated pid on the record.
    int insertSelective(ImageGroup record);
}
