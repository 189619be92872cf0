package com.dalvotix.product.mapper;

import com.dalvotix.product.dto.ImageManageDto;
import com.dalvotix.product.dto.ImageManageQueryParams;
import com.dalvotix.product.model.ImageGroupItem;
import java.util.List;

/**
 * Mapper of image_group_item, plus the SKU image list of the image management page.
 */
public interface ImageGroupItemMapper {
    int insertSelective(ImageGroupItem record);
    // Updates isSource, isSame, updateTime and updateBy of the row matching groupId and skuCode.
    int updateByGroupSku(ImageGroupItem record);
    int deleteBySkuCode(String skuCode);
    List<ImageManageDto> findImageManageListByPage(ImageManageQueryParams params);
    int countImageManage(ImageManageQueryParams params);
}
