/*
 * Handles categories. It imports a batch that is upserted by pid, looks up single categories by
 * pid and lists them by SAP level. It also turns each SKU's flat four-level SAP category columns
 * into an ordered list of Category objects keyed by SKU code. The import and the lookups use the
 * category mapper, while the per-SKU batch reads its rows through the SKU manage mapper.
 */
package com.dalvotix.product.service.api.impl;

import com.dalvotix.product.constant.SapCategoryLevelEnum;
import com.dalvotix.product.dto.CitySkuParams;
import com.dalvotix.product.mapper.CategoryMapper;
import com.dalvotix.product.mapper.SkuManageMapper;
import com.dalvotix.product.model.Category;
import com.dalvotix.product.service.api.CategoryService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CategoryServiceImpl implements CategoryService {

    @Autowired
    private CategoryMapper categoryMapper;

    @Autowired
    private SkuManageMapper skuManageMapper;

    @Override
    public Category selectByPrimaryKey(String pid) {
        return categoryMapper.selectByPrimaryKey(pid);
    }

    @Override
    public int importCategoryList(List<Category> list) {
        int i = 0;
        if (CollectionUtils.isNotEmpty(list)) {
            for (Category category : list) {
                Category categoryDb = categoryMapper.selectByPrimaryKey(category.getPid());
                // The incoming status is inverted before storing. Any non-null value other than 0
                // becomes 0, and null or 0 becomes 1; for example, status 2 is stored as 0 and a
                // missing status as 1.
                if (category.getStatus() != null && !category.getStatus().equals(0)) {
                    category.setStatus(0);
                } else {
                    category.setStatus(1);
                }

                // A stored row with a non-blank pid means an update with update audit fields;
                // otherwise it is an insert with create audit fields. Every category counts toward
                // the returned total either way, and a null or empty list returns 0.
                if (categoryDb != null && StringUtils.isNotBlank(categoryDb.getPid())) {
                    category.setUpdateTime(new Date());
                    category.setUpdateBy("Job");
                    categoryMapper.updateByPrimaryKeySelective(category);
                } else {
                    category.setCreateTime(new Date());
                    category.setCreateBy("Job");
                    categoryMapper.insertSelective(category);
                }
                i++;
            }
        }
        return i;
    }

    @Override
    public List<Category> getSapCategoryList(SapCategoryLevelEnum sapCategoryLevelEnum) {
        // The mapper filters on the enum's value(). A null enum throws NullPointerException here.
        return categoryMapper.getSapCategoryList(sapCategoryLevelEnum.value());
    }

    @Override
    public Map<String, List<Category>> getSkuSapCategoryBatch(List<String> skuCodeList) {
        Map<String, List<Category>> result = new HashMap<>();
        // Each returned row holds up to four SAP levels as separate id and name columns.
        List<CitySkuParams> skuCategoryList = skuManageMapper.getSapCategoryList(skuCodeList);
        for (CitySkuParams item : skuCategoryList) {
            // Rows with a blank SKU code are dropped. If two rows share a SKU code, the later one
            // replaces the earlier one in the map.
            if (StringUtils.isNotBlank(item.getSkuCode())) {
                List<Category> categoryList = new ArrayList<>();
                // Levels are added in order 1 to 4, and blank ids are skipped without leaving a
                // gap. A SKU with levels 1 and 3 therefore gets the two-element list [level1,
                // level3], and a SKU with no level gets an empty list. Only pid and categoryName
                // are set on each built Category.
                if (StringUtils.isNotBlank(item.getSapCategoryLevelId1())) {
                    Category category = new Category();
                    category.setPid(item.getSapCategoryLevelId1());
                    category.setCategoryName(item.getSapCategoryLevelName1());
                    categoryList.add(category);
                }
                if (StringUtils.isNotBlank(item.getSapCategoryLevelId2())) {
                    Category category = new Category();
                    category.setPid(item.getSapCategoryLevelId2());
                    category.setCategoryName(item.getSapCategoryLevelName2());
                    categoryList.add(category);
                }
                if (StringUtils.isNotBlank(item.getSapCategoryLevelId3())) {
                    Category category = new Category();
                    category.setPid(item.getSapCategoryLevelId3());
                    category.setCategoryName(item.getSapCategoryLevelName3());
                    categoryList.add(category);
                }
                if (StringUtils.isNotBlank(item.getSapCategoryLevelId4())) {
                    Category category = new Category();
                    category.setPid(item.getSapCategoryLevelId4());
                    category.setCategoryName(item.getSapCategoryLevelName4());
                    categoryList.add(category);
                }
                result.put(item.getSkuCode(), categoryList);
            }
        }
        return result;
    }
}
