/*
 * Imports vendor-organisation records, inserting or updating each one keyed by vendor and vendor
 * org. Returns how many records were processed, 0 for a null or empty list.
 */
package com.dalvotix.product.service.api.impl;

import com.dalvotix.product.mapper.GVendorOrgMapper;
import com.dalvotix.product.model.GVendorOrg;
import com.dalvotix.product.model.GVendorOrgKey;
import com.dalvotix.product.service.api.GVendorOrgService;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class GVendorOrgServiceImpl implements GVendorOrgService {   
	
	@Autowired
	GVendorOrgMapper gVendorOrgMapper;
	
	@Override
	public int importGVendorOrgList(List<GVendorOrg> gVendorOrgList) {
		int rtnVal = 0;
		if (CollectionUtils.isNotEmpty(gVendorOrgList)) {
			for(GVendorOrg gVendorOrg: gVendorOrgList){
				// The key is a GVendorOrg held through its key type, so GVendorOrg extends
				// GVendorOrgKey; only the two key fields are set on it.
				GVendorOrgKey key = new GVendorOrg();
				key.setVendor(gVendorOrg.getVendor());
				key.setVendorOrg((gVendorOrg.getVendorOrg()));
				GVendorOrg gVendorOrgDb  = gVendorOrgMapper.selectByPrimaryKey(key);
				if (gVendorOrgDb !=null) {
					gVendorOrgMapper.updateByPrimaryKeySelective(gVendorOrg);
				} else {
					gVendorOrgMapper.insertSelective(gVendorOrg);					
				}	 
				rtnVal++;		
			}
		}
		return rtnVal;
	}    
}
