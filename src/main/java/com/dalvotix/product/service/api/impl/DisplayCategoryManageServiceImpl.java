/*
 * Runs a paged display-category search and returns the mapper's count under "total" and the page
 * of rows under "rows".
 */
package com.dalvotix.product.service.api.impl;

import com.dalvotix.product.dto.DisplayCategoryManageQueryParams;
import com.dalvotix.product.mapper.DisplayCategoryMapper;
import com.dalvotix.product.service.api.DisplayCategoryManageService;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DisplayCategoryManageServiceImpl implements DisplayCategoryManageService {

    @Autowired
    private DisplayCategoryMapper displayCategoryMapper;

    @Override
    public Map findCategoryByPage(DisplayCategoryManageQueryParams params) {
        Map map = new HashMap();
        // The count and the page are two separate mapper queries on the same params, filled into
        // an untyped raw map.
        map.put("total",displayCategoryMapper.countCategory(params));
        map.put("rows",displayCategoryMapper.findCategoryByPage(params));
        return map;
    }
}
