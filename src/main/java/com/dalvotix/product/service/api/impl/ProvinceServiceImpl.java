/*
 * Lists every province by passing straight through to ProvinceMapper.selectAllProvinces. Nothing
 * is filtered, cached or reordered here.
 */
package com.dalvotix.product.service.api.impl;

import com.dalvotix.product.mapper.ProvinceMapper;
import com.dalvotix.product.model.Province;
import com.dalvotix.product.service.api.ProvinceService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ProvinceServiceImpl implements ProvinceService{
	@Autowired
	private ProvinceMapper provinceMapper;

	@Override
	public List<Province> getAllProvinces() {
		return provinceMapper.selectAllProvinces();
	}

}
