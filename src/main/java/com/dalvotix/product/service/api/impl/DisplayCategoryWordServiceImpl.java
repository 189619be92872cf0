/*
 * Exposes display category word records through DisplayCategoryWordMapper, passing each CRUD call
 * straight through, with one paging query that picks its mapper statements by record type.
 */
package com.dalvotix.product.service.api.impl;

import com.dalvotix.product.dto.DisplayCategoryWordQueryParams;
import com.dalvotix.product.mapper.DisplayCategoryWordMapper;
import com.dalvotix.product.model.DisplayCategoryWord;
import com.dalvotix.product.service.api.DisplayCategoryWordService;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DisplayCategoryWordServiceImpl implements DisplayCategoryWordService{

    @Autowired
    private DisplayCategoryWordMapper displayCategoryWordMapper;
    @Override
    public int deleteByPrimaryKey(Long pid) {
        return displayCategoryWordMapper.deleteByPrimaryKey(pid);
    }

    @Override
    public int insert(DisplayCategoryWord record) {
        return displayCategoryWordMapper.insert(record);
    }

    @Override
    public int insertSelective(DisplayCategoryWord record) {
        return displayCategoryWordMapper.insertSelective(record);
    }

    @Override
    public DisplayCategoryWord selectByPrimaryKey(Long pid) {
        return displayCategoryWordMapper.selectByPrimaryKey(pid);
    }
    /**
     * Looks up a single word record by category id and type; the result is one object, not a list.
     */
    @Override
    public DisplayCategoryWord selectByCategory(Long displayCategoryId,Integer type) {
        return displayCategoryWordMapper.selectByCategory(displayCategoryId,type);
    }

    @Override
    public int updateByPrimaryKey(DisplayCategoryWord record) {
        return displayCategoryWordMapper.updateByPrimaryKey(record);
    }

    /**
     * Returns a map whose total key holds the row count and whose rows key holds the current page,
     * both computed from the same params. Type 2 reads the seller-specific statements, while a
     * null type or any other value reads the general ones. params must not be null.
     */
    @Override
    public Map findByPage(DisplayCategoryWordQueryParams params) {
        Map map= new HashMap<>();
        if(params.getType()!=null && params.getType().intValue()==2){
            map.put("total",displayCategoryWordMapper.countSellerDisplayCategoryWord(params));
            map.put("rows",displayCategoryWordMapper.findSellerDisplayCategoryWordByPage(params));
        }else{
            map.put("total",displayCategoryWordMapper.countDisplayCategoryWord(params));
            map.put("rows",displayCategoryWordMapper.findDisplayCategoryWordByPage(params));
        }
        return map;
    }
}
