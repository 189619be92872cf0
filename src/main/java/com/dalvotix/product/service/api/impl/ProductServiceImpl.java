/*
 * Reads and writes shop product data for maintenance screens. Reads put the image domain in front
 * of the main image and in front of each entry in the comma-separated mini and detail image lists.
 * updateShopProduct removes that domain again before writing, so stored paths stay relative. An
 * update writes the product row, then updates or inserts the separate detail record keyed by SKU
 * code.
 */
package com.dalvotix.product.service.api.impl;

import com.alibaba.fastjson.JSONObject;
import com.dalvotix.product.dto.ProductModel;
import com.dalvotix.product.dto.QueryParams;
import com.dalvotix.product.dto.ShopProduct;
import com.dalvotix.product.mapper.ProductDetailMapper;
import com.dalvotix.product.mapper.ProductMapper;
import com.dalvotix.product.mapper.ShopMapper;
import com.dalvotix.product.mapper.ShopProductMapper;
import com.dalvotix.product.mapper.SkuMapper;
import com.dalvotix.product.mapper.SkuShopPriceMapper;
import com.dalvotix.product.mapper.SkuShopStockMapper;
import com.dalvotix.product.model.Product;
import com.dalvotix.product.model.Sku;
import com.dalvotix.product.service.api.ProductService;

import java.util.Date;
import java.util.List;

import javax.com.yonghui.common.exception.log.ExceptionLogger;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ProductServiceImpl implements ProductService {
	/**
	 * Reads in this class add this string and updates remove it, so both directions must use the
	 * same value.
	 */
	public static final String imagDomain="http://image.shop.example";
	@Autowired
	private ProductMapper productMapper;
	@Autowired
	private SkuMapper skuMapper;
	@Autowired
	private SkuShopPriceMapper skuShopPriceMapper;
	@Autowired
	private SkuShopStockMapper skuShopStockMapper;
	@Autowired
	private ShopMapper shopMapper;
	@Autowired
	private ProductDetailMapper productDetailMapper;

	private final String COMBINE_SKU_PREFIX = "CB";

	@Autowired
	private ShopProductMapper shopProductMapper;

	@Override
	@Transactional
	public String updateProduct(Product product, Sku sku) {

		// Returns the SKU's code and writes nothing; a null sku throws NullPointerException.
		return sku.getSkuCode();
	}

	@Override
	public JSONObject findMaintainProductList(QueryParams queryParams) {
		// The total and the rows come from two separate queries with the same parameters.
		JSONObject json = new JSONObject();
		json.put("total", shopProductMapper.countProducts(queryParams));
		List<ProductModel> pms=shopProductMapper.findByProducts(queryParams);
		for(ProductModel pm:pms) {
			if(StringUtils.isNotBlank(pm.getImg())) {
				pm.setImg(imagDomain+pm.getImg());
			}	
		}
		json.put("rows", pms);
		return json;
	}

	@Override
	public ShopProduct getShopProduct(Long shopProductId) {
		ShopProduct shopProduct= shopProductMapper.getShopProduct(shopProductId);
		// Returns null when no shop product has this id.
		if(shopProduct == null) {
			return null;
		}
		if(StringUtils.isNotBlank(shopProduct.getImage())) {
			shopProduct.setImage(imagDomain+shopProduct.getImage());
		}
		// Each list entry is prefixed and the commas are put back, with none after the last entry.
		// "a.jpg,b.jpg" becomes imagDomain+"a.jpg,"+imagDomain+"b.jpg". String.split drops
		// trailing empty entries, so "a.jpg," yields one entry.
		String miniImage = shopProduct.getMiniImages();
		if(miniImage!=null&&!"".equals(miniImage)) {
			String[] miniImageArray=miniImage.split(",");
			StringBuffer sb=new StringBuffer();
			int k=0;
			for(String imgUrl:miniImageArray) {
				sb.append(imagDomain + imgUrl);
				if(k<miniImageArray.length - 1) {
					sb.append(",");
				}
				k++;
			}
			shopProduct.setMiniImages(sb.toString());
		}
		String detailImages = shopProduct.getDetailImages();
		if(detailImages!=null&&!"".equals(detailImages)) {
			String[] detailImageArray=detailImages.split(",");
			StringBuffer sb=new StringBuffer();
			int k=0;
			for(String imgUrl:detailImageArray) {
				sb.append(imagDomain + imgUrl);
				if(k<detailImageArray.length - 1) {
					sb.append(",");
				}
				k++;
			}
			shopProduct.setDetailImages(sb.toString());
		}
		return shopProduct;
	}

	@Override
	public ShopProduct getShopProduct(String skuCode) {
		// Applies the same prefixing as the id-based overload, but looks the product up by SKU
		// code; the two must be kept in step.
		ShopProduct shopProduct= shopProductMapper.getShopProductBySkuCode(skuCode);
		if(shopProduct == null) {
			return null;
		}
		if(StringUtils.isNotBlank(shopProduct.getImage())) {
			shopProduct.setImage(imagDomain+shopProduct.getImage());
		}
		
		String miniImage = shopProduct.getMiniImages();
		if(miniImage!=null&&!"".equals(miniImage)) {
			String[] miniImageArray=miniImage.split(",");
			StringBuffer sb=new StringBuffer();
			int k=0;
			for(String imgUrl:miniImageArray) {
				sb.append(imagDomain + imgUrl);
				if(k<miniImageArray.length - 1) {
					sb.append(",");
				}
				k++;
			}
			shopProduct.setMiniImages(sb.toString());
		}
		String detailImages = shopProduct.getDetailImages();
		if(detailImages!=null&&!"".equals(detailImages)) {
			String[] detailImageArray=detailImages.split(",");
			StringBuffer sb=new StringBuffer();
			int k=0;
			for(String imgUrl:detailImageArray) {
				sb.append(imagDomain + imgUrl);
				if(k<detailImageArray.length - 1) {
					sb.append(",");
				}
				k++;
			}
			shopProduct.setDetailImages(sb.toString());
		}
		
		return shopProduct;
	}

	@Override
	@Transactional
	public void updateShopProduct(ShopProduct shopProduct) {
		
		String image=shopProduct.getImage();
		// replaceAll reads imagDomain as a regular expression, in which each '.' matches any
		// character.
		if(image!=null&&image.contains(imagDomain)) {
			image=image.replaceAll(imagDomain, "");
			shopProduct.setImage(image);
		}
		String miniImage = shopProduct.getMiniImages();
		
		if(miniImage!=null&&miniImage.contains(imagDomain)) {
			miniImage=miniImage.replaceAll(imagDomain, "");
			shopProduct.setMiniImages(miniImage);
		}
		
		// The update time is set before any write, so both the product update and a detail insert
		// carry it.
		shopProduct.setUpdateTime(new Date());
		try {
		shopProductMapper.updateProduct(shopProduct);
		// Detail image paths are stripped only after updateProduct has run, so that call sees them
		// as they were received.
		String detailImages = shopProduct.getDetailImages();
		if(detailImages!=null&&detailImages.contains(imagDomain)) {
			detailImages=detailImages.replaceAll(imagDomain, "");
			shopProduct.setDetailImages(detailImages);
		}
		
		// If a detail record exists, it is updated only when detailImages is non-null. Otherwise a
		// new detail record is inserted with a creation time.
		ShopProduct existingDetail=shopProductMapper.getShopProductDetailBySkuCode(shopProduct.getSkuCode());
        if(existingDetail!=null) {
        	existingDetail.setUpdateTime(new Date());
        	if(shopProduct.getDetailImages()!=null) {
        		shopProductMapper.updateProductDetail(shopProduct);
        	}
        	
        }else {
        	shopProduct.setCreateTime(new Date());
        	 shopProductMapper.insertProductDetail(shopProduct);
        }
		}catch(Exception ex) {
			// Every failure in the write steps is logged, then rethrown as an unchecked
			// IllegalArgumentException, which makes Spring roll back the @Transactional method by
			// default.
			ExceptionLogger.log(ex);
			throw new IllegalArgumentException("更新文描信息失败");
		}
		
	}

	@Override
	public ShopProduct getShopProductBySkuCode(String SkuCode) {
		// Returns the raw mapper result with no image domain added, unlike getShopProduct(String).
		return shopProductMapper.getShopProductBySkuCode(SkuCode);
	}
}
