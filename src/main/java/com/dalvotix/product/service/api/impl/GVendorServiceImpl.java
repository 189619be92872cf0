/*
 * Imports vendor master records, inserting or updating each one keyed by vendor id.
 */
package com.dalvotix.product.service.api.impl;

import com.dalvotix.product.mapper.GVendorMapper;
import com.dalvotix.product.model.GVendor;
import com.dalvotix.product.service.api.GVendorService;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class GVendorServiceImpl implements GVendorService {    
	
	@Autowired
	GVendorMapper gVendorMapper;
	
	@Override
	public int importGVendorList(List<GVendor> gVendorList) {
		int rtnVal = 0;
		if (CollectionUtils.isNotEmpty(gVendorList)) {
			for(GVendor gVendor: gVendorList){
				// A failing record is printed with its stack trace and skipped. It still counts
				// toward the returned total, so the result is the number of records attempted, not
				// saved.
				try {
					GVendor gVendorDb  = gVendorMapper.selectByPrimaryKey(gVendor.getVendor());
					if (gVendorDb !=null) {
						gVendorMapper.updateByPrimaryKeySelective(gVendor);
					} else {
						gVendorMapper.insertSelective(gVendor);					
					}
				} catch (Exception e) {
					System.out.println(gVendor);
					e.printStackTrace();
				}				
				rtnVal++;		
			}
		}
		return rtnVal;
	}    
}
