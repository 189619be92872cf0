/*
 * Backs image-group management for SKUs. It pages SKU image rows together with a matching total,
 * and it deletes or updates a SKU's group item. It also merges a list of SKUs into one image
 * group. Listed rows get the image domain put in front of their main image path. A merge may
 * include at most one SKU that already has a group; every ungrouped SKU in the list is then
 * attached to that group, or to a newly created group.
 */
package com.dalvotix.product.service.api.impl;

import com.dalvotix.product.dto.ImageManageDto;
import com.dalvotix.product.dto.ImageManageQueryParams;
import com.dalvotix.product.mapper.ImageGroupItemMapper;
import com.dalvotix.product.mapper.ImageGroupMapper;
import com.dalvotix.product.model.ImageGroup;
import com.dalvotix.product.model.ImageGroupItem;
import com.dalvotix.product.service.api.ImageManageService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.com.yonghui.common.exception.BaseKnownException;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 
 *  图片管理
 *
 */
@Service
public class ImageManageServiceImpl implements ImageManageService {
	/**
	 * Prefix put in front of stored relative image paths before list rows are returned.
	 */
	public static final String imagDomain="http://image.shop.example";
	@Autowired
	ImageGroupItemMapper imageGroupItemMapper;
	@Autowired
	ImageGroupMapper imageGroupMapper;
	/**
	 * 列表
	 */
	public Map findImageManageByPage(ImageManageQueryParams imageManageParams){
		// "rows" and "total" come from two separate mapper queries that use the same parameters.
		Map map=new HashMap();
		List<ImageManageDto> list=imageGroupItemMapper.findImageManageListByPage(imageManageParams);
		list.forEach(imageSku->{
			// Blank paths are left alone, so they never become the bare domain; "/a.jpg" becomes
			// imagDomain + "/a.jpg".
			if(StringUtils.isNotBlank(imageSku.getMainImg())){
				imageSku.setMainImg(imagDomain+imageSku.getMainImg());
			}
		});
		map.put("rows", list);
		map.put("total",imageGroupItemMapper.countImageManage(imageManageParams));
		return map;
	}
	/**
	 * 删除
	 * @param skuCode
	 */
	public void deleteBySkuCode(String skuCode){
		imageGroupItemMapper.deleteBySkuCode(skuCode);
	}
	/**
	 * 更新
	 */
	public void update(ImageManageDto dto){
		// Only groupId, skuCode, isSource, isSame and the audit fields are copied; the mapper
		// matches the row by group and SKU.
		ImageGroupItem item=new ImageGroupItem();
		item.setGroupId(dto.getGroupId());
		item.setSkuCode(dto.getSkuCode());
		item.setIsSource(dto.getIsSource());
		item.setIsSame(dto.getIsSame());
		item.setUpdateTime(new Date());
		item.setUpdateBy(dto.getLoginName());
		imageGroupItemMapper.updateByGroupSku(item);
	}
	
	/**
	 * 图片分组
	 * @param splitList
	 */
	public  void mergeImageGroup(List<ImageManageDto> splitList){
		// 0L means that no SKU with an existing group has been seen yet.
		Long groupId=0L;
		List<String> skuList=new ArrayList();
		for(ImageManageDto dto:splitList){
			if(dto.getGroupId()!=null){
				// The first dto that carries a group id fixes the target group. Any later dto that
				// carries a group id throws, even if its id is the same.
				if(groupId.equals(0L)){
					groupId=dto.getGroupId();
				}else{
					throw new BaseKnownException(500,"不同分组的商品不能合并");
				}
			}else{
				skuList.add(dto.getSkuCode());
			}
		}
		// When no dto had a group, a new unnamed group is inserted, and its id is read back with
		// getPid() after the insert. An empty input list still creates one such group, with no
		// items.
		if(groupId.equals(0L)){
			ImageGroup imageGroup=new ImageGroup();
			imageGroup.setName("");
			imageGroup.setCreateTime(new Date());
			imageGroup.setCreateBy("sys");
			imageGroupMapper.insertSelective(imageGroup);
			groupId=imageGroup.getPid();
		}
		// Only ungrouped SKUs get new items, with isSame and isSource both 0. SKUs already in the
		// group are not touched.
		for(String skuCode:skuList){
			ImageGroupItem item=new ImageGroupItem();
			item.setGroupId(groupId);
			item.setSkuCode(skuCode);
			item.setIsSame(0);
			item.setIsSource(0);
			item.setCreateBy("sys");
			item.setCreateTime(new Date());
			imageGroupItemMapper.insertSelective(item);
		}
	}
}
