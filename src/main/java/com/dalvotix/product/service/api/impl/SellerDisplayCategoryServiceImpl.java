/*
 * Serves a seller's display categories. Category trees come from cache managers keyed by seller
 * and shop, while paging, lookup, insert, update and delete calls go straight to the mapper. Tree
 * lookups choose a cache from the PRODUCT_CENTER "category-flag" config value: "1" selects the
 * filtered tree cache, and a blank or any other value selects the unfiltered one. The member-type
 * overload sends seller YHSeller.CSX to a third cache whose key also carries the member type.
 * Category paths climb parent links through the per-category cache, and deletion counts children
 * first so that only categories without children are removed.
 */
package com.dalvotix.product.service.api.impl;

import com.dalvotix.common.config.ConfigManager;
import com.dalvotix.common.constants.YHSeller;
import com.dalvotix.common.log.Logger;
import com.dalvotix.common.log.LoggerFactory;
import com.dalvotix.common.web.WebResult;
import com.dalvotix.product.constant.SkuMemberTypeEnum;
import com.dalvotix.product.dto.SellerDisplayCategoryDto;
import com.dalvotix.product.dto.SellerDisplayCategoryManageQueryParams;
import com.dalvotix.product.mapper.SellerDisplayCategoryMapper;
import com.dalvotix.product.model.SellerDisplayCategory;
import com.dalvotix.product.service.api.SellerDisplayCategoryService;
import com.dalvotix.product.service.cache.SellerDisplayCategoryCacheManager;
import com.dalvotix.product.service.cache.SellerDisplayCategoryTreeCacheManager;
import com.dalvotix.product.service.cache.SellerDisplayCategoryTreeFilterCacheManager;
import com.dalvotix.product.service.cache.SellerDisplayCategoryTreeFilterMemberTypeCacheManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SellerDisplayCategoryServiceImpl implements
		SellerDisplayCategoryService {

	private final Logger logger = LoggerFactory.getLogger(getClass());

	@Autowired
	private SellerDisplayCategoryTreeCacheManager sellerDisplayCategoryTreeCacheManager;

	@Autowired
	private SellerDisplayCategoryTreeFilterCacheManager sellerDisplayCategoryTreeFilterCacheManager;
	@Autowired
	private SellerDisplayCategoryMapper sellerDisplayCategoryMapper;

	@Autowired
	private SellerDisplayCategoryCacheManager sellerDisplayCategoryCacheManager;
	
	@Autowired
	private SellerDisplayCategoryTreeFilterMemberTypeCacheManager sellerDisplayCategoryTreeFilterMemberTypeCacheManager;

	/**
	 * Level value that marks a root category; getCategoryPath stops climbing once it adds a node
	 * at this level.
	 */
	private int LEVEL_ROOT = 1; // 根节点的层级

	@Override
	public List<SellerDisplayCategoryDto> selectTreeBySellerAndShop(
			Long sellerId, String shopId) {
		// 从配置中检查是否过滤分类
		String config = ConfigManager.getInstance().getConfig(
				"PRODUCT_CENTER", "category-flag");	
		// The condition holds when config is blank or is anything other than exactly "1", so
		// values such as " 1" or "true" still give the unfiltered tree. The cache key joins seller
		// and shop with an underscore, e.g. seller 5 and shop "S01" give "5_S01".
		if (!StringUtils.isNotBlank(config) || !config.equals("1")) {
			// 非过滤分类
			return sellerDisplayCategoryTreeCacheManager.get(sellerId + "_" + shopId);
		} else {
			return sellerDisplayCategoryTreeFilterCacheManager.get(sellerId + "_" + shopId);
		}
	}

	@Override
	public Map findCategoryByPage(SellerDisplayCategoryManageQueryParams params){
		// Result shaped for a paging grid: "total" is the count matching params and "rows" is the
		// requested page, taken from two separate mapper queries with the same params.
		Map map = new HashMap();
		map.put("total", sellerDisplayCategoryMapper.countCategory(params));
		map.put("rows", sellerDisplayCategoryMapper.findCategoryByPage(params));
		return map;
	}

	/**
	 * 根据级别和商家ID获取分类
	 * 
	 * @param level
	 * @param sellerId
	 * @return
	 */
	@Override
	public List<SellerDisplayCategory> selectByLevel(Integer level,
			Long sellerId) {
		return sellerDisplayCategoryMapper.selectByLevel(level, sellerId);
	}

	/**
	 * 根据父节点分类ID获取子分类
	 * 
	 * @param parentId
	 * @param sellerId
	 * @return
	 */
	@Override
	public List<SellerDisplayCategory> selectChildren(Long parentId,
			Long sellerId) {
		return sellerDisplayCategoryMapper.selectChildren(parentId, sellerId);
	}

	@Override
	public SellerDisplayCategory selectByPrimaryKey(Long pid) {
		return sellerDisplayCategoryMapper.selectByPrimaryKey(pid);
	}

	@Override
	public int updateByPrimaryKey(SellerDisplayCategory record) {
		return sellerDisplayCategoryMapper.updateByPrimaryKey(record);
	}

	@Override
	public int insertSelective(SellerDisplayCategory record) {
		return sellerDisplayCategoryMapper.insertSelective(record);
	}
	

	/**
	 * 删除分类，包含子分类时不允许删除
	 * @param pid
	 * @return
	 */
	@Override
	public WebResult deleteByPrimaryKey(Long pid) {
		WebResult jsonRes  = new WebResult();
		// Children are counted before deleting so a category that still has children is never
		// removed. Code 0 means deleted; code 1 with a message means children exist or no row was
		// deleted.
		int childCount = sellerDisplayCategoryMapper
		.countChildren(pid);
		// 判断 是否有子分类
		if (childCount == 0){
			if(sellerDisplayCategoryMapper.deleteByPrimaryKey(pid) > 0){
				jsonRes.setCode(0);
			}else{
				// The delete affected no rows, e.g. pid did not exist.
				jsonRes.setCode(1);
				jsonRes.setMessage("保存失败");
			}
		}else{
			jsonRes.setCode(1);
			jsonRes.setMessage("该分类包含子分类，不能删除，请先删除子分类");
		}
		return jsonRes;
	}
	
	/**
	 * 获取分类完整路径，包含参数分类
	 * @param pid
	 * @return
	 */
	@Override
	public List<SellerDisplayCategory> getCategoryPath(Long pid) {
		// Builds the path from the root down to pid by climbing parent links and inserting each
		// node at index 0, so the list ends root-first. For root A (level 1) > B > C starting at
		// C, the list grows [C], then [B, C], then [A, B, C], and the loop stops at A. A cache
		// miss or a node with null pid ends the loop early with the path gathered so far, and an
		// unknown pid gives an empty list.
		SellerDisplayCategory node = sellerDisplayCategoryCacheManager
				.get(pid);
		
		List<SellerDisplayCategory> categoryList = new ArrayList<>();
		// 循环结束表示当前子节点无父级节点
		while (node != null && node.getPid() != null) {
			/**
			 * 1.是根节点：直接添加当前子节点到首部，并跳出循环
			 */
			if (this.LEVEL_ROOT == node.getLevel()) {
				categoryList.add(0, node);
				break;
			} else {
				// 2.非根节点：直接将子节点添加到首位
				categoryList.add(0, node);
			}
			// 3. 将当前子节点指向其父级节点
			Long parentId = node.getParentId();
			node = sellerDisplayCategoryCacheManager
					.get(parentId);
		}
		return categoryList;
	}

	@Override
	public List<SellerDisplayCategoryDto> selectTreeBySellerAndShop(
			Long sellerId, String shopId,SkuMemberTypeEnum memberType) {
		
		// memberType must be non-null because its value is read here for the log and below for the
		// cache key.
		logger.info("===商家分类===skuMemberType:"+memberType.value()+"=sellerId:"+sellerId+"=shopId:"+shopId);
		// Sellers other than CSX follow the same flag rule as the two-argument overload, and
		// memberType is ignored for them.
		if(sellerId != YHSeller.CSX.getValue()){
			String config = ConfigManager.getInstance().getConfig(
					"PRODUCT_CENTER", "category-flag");	
			if (!StringUtils.isNotBlank(config) || !config.equals("1")) {
				// 非过滤分类
				return sellerDisplayCategoryTreeCacheManager.get(sellerId + "_" + shopId);
			} else {
				return sellerDisplayCategoryTreeFilterCacheManager.get(sellerId + "_" + shopId);
			}
		}else{
			// The key adds the member type value, e.g. "5_S01_" followed by memberType.value(), so
			// each member type has its own cached tree.
			return sellerDisplayCategoryTreeFilterMemberTypeCacheManager.get(sellerId + "_" + shopId+"_"+memberType.value());
		}
		
		
	}

	@Override
	public List<SellerDisplayCategory> selectSellerDisplayCategoryList(List<Long> sellerDisplayCategoryIds) {		
		return this.sellerDisplayCategoryMapper.selectSellerDisplayCategoryList(sellerDisplayCategoryIds);
	}

	@Override
	public List<SellerDisplayCategory> selectSellerDisplayCategoryListBySellerId(Long sellerId, List<Long> sellerDisplayCategoryIds) {
		return this.sellerDisplayCategoryMapper.selectSellerDisplayCategoryListBySellerId(
			sellerId,sellerDisplayCategoryIds
		);
	}


}
