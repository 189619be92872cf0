/*
 * Caches the product detail text of a SKU by its code, with an expiry of 5. The detail is looked
 * up only after SkuMapper confirms the SKU exists.
 */
package com.dalvotix.product.service.cache;

import com.dalvotix.common.cache.GenericCacheManager;
import com.dalvotix.product.mapper.ProductDetailMapper;
import com.dalvotix.product.mapper.SkuMapper;
import com.dalvotix.product.model.ProductDetail;
import com.dalvotix.product.model.Sku;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ProductDetailCacheManager  extends GenericCacheManager<String,String>{
	
    @Autowired
    private ProductDetailMapper productDetailMapper;
    @Autowired
    private SkuMapper skuMapper;
    
    public ProductDetailCacheManager(){
    	cacheExpiry = 5;
    }

	@Override
	protected String createObject(String skuCode) {
		return "";
	}

	@Override
	protected String getObject(String skuCode) {
		Sku skuDb = skuMapper.getSkuByCode(skuCode);
		// The SKU must exist with a pid above zero and have a detail row, or null is returned. A
		// detail row with blank text yields the fixed "/default_detail.jpg" path instead.
		if(skuDb != null && skuDb.getPid() > 0){
			ProductDetail productDetailDb = productDetailMapper.selectBySkuCode(skuCode);
			if(productDetailDb != null){
				String productDetail = productDetailDb.getProductDetail();
				if(StringUtils.isNotBlank(productDetail)){
					return productDetail;
				}else{
					return "/default_detail.jpg";
				}
			}
		}
		return null;
	}
}
