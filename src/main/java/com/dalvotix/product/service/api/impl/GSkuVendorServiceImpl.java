/*
 * Imports the records that tie a SKU to a shop and vendor, and brings the matching platform SKU
 * and shop price in line with each record. Each record is first upserted by skuCode and shopId.
 * GSkuService.insertSku is then called to find or create the platform SKU. When it yields a code,
 * the shop price row for that code is updated with the record's status, channel, operate type,
 * vendor and cost. For MALL codes, an extra SKU with suffix "-L" also receives copies of the main
 * SKU and its price.
 */
package com.dalvotix.product.service.api.impl;

import com.dalvotix.common.constants.YHSellerPrefix;
import com.dalvotix.product.mapper.GSkuVendorMapper;
import com.dalvotix.product.mapper.SkuShopPriceMapper;
import com.dalvotix.product.mapper.SkuShopStockBatchMapper;
import com.dalvotix.product.model.GSkuVendor;
import com.dalvotix.product.model.GSkuVendorKey;
import com.dalvotix.product.model.SkuShopPrice;
import com.dalvotix.product.model.SkuShopStock;
import com.dalvotix.product.service.api.GSkuService;
import com.dalvotix.product.service.api.GSkuVendorService;
import com.dalvotix.product.service.api.SkuService;
import com.dalvotix.product.service.api.SkuShopStockService;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class GSkuVendorServiceImpl implements GSkuVendorService {    
	
	@Autowired
	GSkuVendorMapper gSkuVendorMapper;
	
	@Autowired
	SkuShopPriceMapper skuShopPriceMapper;
	
	@Autowired
	SkuService skuService;
	
	@Autowired
	GSkuService gSkuService;
	
	@Autowired
	SkuShopStockService skuShopStockService;
	
	@Autowired
	SkuShopStockBatchMapper skuShopStockBatchMapper;
	
	/**
	 * Returns the number of records processed, 0 for a null or empty list.
	 */
	@Override
	public int importGSkuVendorList(List<GSkuVendor> gSkuVendorList) {
		int rtnVal = 0;
		if (CollectionUtils.isNotEmpty(gSkuVendorList)) {
			for(GSkuVendor gSkuVendor: gSkuVendorList){
				GSkuVendorKey key = new GSkuVendorKey();
				key.setSkuCode(gSkuVendor.getSkuCode());
				key.setShopId(gSkuVendor.getShopId());
				// A blank active flag is stored as "1"; the default is set on the input object
				// before the upsert writes it.
				if (StringUtils.isBlank(gSkuVendor.getActiveFlag())) {
					gSkuVendor.setActiveFlag("1");
				}
				GSkuVendor gSkuVendorDb  = gSkuVendorMapper.selectByPrimaryKey(key);
				if (gSkuVendorDb !=null) {
					gSkuVendorMapper.updateByPrimaryKeySelective(gSkuVendor);
				} else {
					gSkuVendorMapper.insertSelective(gSkuVendor);					
				}
				// 判断有没有对应的平台商品，若没有则创建，并更新平台售价，若为MALL商品，则判断是否有缺货的额外SKU。
				String platformSkuCode = gSkuService.insertSku(gSkuVendor.getSkuCode(), gSkuVendor.getShopId());
				if(StringUtils.isNotBlank(platformSkuCode)){
					SkuShopPrice price = new SkuShopPrice();
					price.setSkuCode(platformSkuCode);
					price.setShopId(gSkuVendor.getShopId());
					price.setSapStatus(gSkuVendor.getStatus());
					price.setChannelFlag(gSkuVendor.getAppFlag());
					price.setOperateType(gSkuVendor.getRunType());
					price.setVendor(gSkuVendor.getVendor());
					price.setCostTaxRate(gSkuVendor.getCostTaxRate());
					price.setCost(gSkuVendor.getCost());
					// Only an existing price row is updated; no price row is created here, so a
					// SKU without one keeps no price.
					SkuShopPrice priceDb = skuShopPriceMapper.selectBySkuShop(price);
					if (priceDb != null ) {
						// 已存在price时才更新
						skuShopPriceMapper.updateBySkuShop(price);
					}
					// The MALL check matches the prefix description anywhere in the platform code,
					// not only at its start.
					if(platformSkuCode.indexOf(YHSellerPrefix.MALL.getDescription()) > -1){
						// 若额外SKU的库存记录存在，则复制主SKU数据和售价到额外SKU。
						SkuShopStock oosShopStock = skuShopStockService.getShopStock(platformSkuCode + "-L", gSkuVendor.getShopId());
						// Both copies run only when a stock record for the "-L" code exists with a
						// non-blank SKU code; the SKU copy runs before the price copy.
						if (oosShopStock != null && StringUtils.isNotBlank(oosShopStock.getSkuCode())) {
							skuShopStockService.copySkuToExpSku(platformSkuCode);							
							skuShopStockService.copySkuPriceToExpSku(platformSkuCode, gSkuVendor.getShopId());
						}
					}
				}							
				rtnVal++;		
			}
		}
		return rtnVal;
	}    
}
