/*
 * Serves product detail text by SKU code. Each lookup goes to ProductDetailCacheManager.get, and
 * its result, null included, is returned unchanged.
 */
package com.dalvotix.product.service.api.impl;

import com.dalvotix.product.mapper.ProductDetailMapper;
import com.dalvotix.product.service.api.ProductDetailService;
import com.dalvotix.product.service.cache.ProductDetailCacheManager;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ProductDetailServiceImpl implements ProductDetailService {
	@Autowired
	private ProductDetailMapper productDetailMapper;
	@Autowired
    private ProductDetailCacheManager productDetailCacheManager;
	

	/**
	 * This method never falls back to productDetailMapper; what the cache returns is the answer.
	 */
	@Override
	public String getProductDetailById(String skuCode) {
		// Read only from the cache manager, keyed by sku code.
		return productDetailCacheManager.get(skuCode);
	}

}
