/*
 * Imports SKU master data and turns it into seller SKU rows, and groups a shop's SKUs by vendor
 * for queries. importGSkuList inserts or updates each master record, then pushes its fields into
 * existing SKU rows with that seller code. When no such rows exist, it creates delisted rows for
 * the codes found in shop prices. insertSku is the single-SKU path: it derives the platform code
 * for a shop, creates the SKU, its empty product detail and a change message, and returns the
 * code. The three vendor queries share one grouping loop and differ only in their mapper query and
 * empty result.
 */
package com.dalvotix.product.service.api.impl;

import com.dalvotix.common.constants.OnSaleEnum;
import com.dalvotix.common.constants.YHSeller;
import com.dalvotix.common.log.Logger;
import com.dalvotix.common.log.LoggerFactory;
import com.dalvotix.common.util.MoneyUtils;
import com.dalvotix.product.dto.GSkuDetailDto;
import com.dalvotix.product.dto.GSkuDto;
import com.dalvotix.product.dto.GSkuInfoDto;
import com.dalvotix.product.dto.GSkuInfoQueryParams;
import com.dalvotix.product.dto.GSkuVendorDto;
import com.dalvotix.product.dto.GSkuVendorInfoDto;
import com.dalvotix.product.mapper.GSkuMapper;
import com.dalvotix.product.mapper.ProductDetailMapper;
import com.dalvotix.product.mapper.SkuMapper;
import com.dalvotix.product.model.GSku;
import com.dalvotix.product.model.ProductDetail;
import com.dalvotix.product.model.Shop;
import com.dalvotix.product.model.Sku;
import com.dalvotix.product.service.api.GSkuService;
import com.dalvotix.product.service.api.ProductMqService;
import com.dalvotix.product.service.api.ShopService;
import com.dalvotix.product.service.api.SkuService;
import com.dalvotix.product.service.api.SkuShopPriceService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.com.yonghui.common.exception.log.ExceptionLogger;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class GSkuServiceImpl implements GSkuService {    
	private final Logger logger = LoggerFactory.getLogger(this.getClass());
	@Autowired
	GSkuMapper gSkuMapper;
	
	@Autowired 
	SkuMapper skuMapper;
	
	@Autowired
	SkuService skuService;
	
	@Autowired
	ProductDetailMapper productDetailMapper;

	@Autowired
	ShopService shopService;
	
	@Autowired
	SkuShopPriceService skuShopPriceService;
	
	@Autowired
	ProductMqService productMqService;

	/**
	 * Stops at the first failing record: the exception is logged and rethrown, so earlier records
	 * stay written and no count is returned.
	 */
	@Override
	public int importGSkuList(List<GSku> gSkuList) {
		int rtnVal = 0;
		if (CollectionUtils.isNotEmpty(gSkuList)) {
			long startTime = System.currentTimeMillis();
			for(GSku gSku: gSkuList){
				try {
				GSku gskudb = gSkuMapper.selectBySkuCode(gSku.getSkuCode());
				// A stored record only counts as existing when its pid is above zero; otherwise
				// the record is inserted again.
				if (gskudb != null && gskudb.getPid() > 0L) {
					gSkuMapper.updateBySkuCode(gSku);
				} else {
					gSkuMapper.insertSelective(gSku);					
				}
				// One Sku instance carries the master fields and is reused for every matching row
				// below; each row starts again from the master values of the fields it may blank.
				Sku sku = new Sku();
				sku.setCategoryId(gSku.getCategoryId());
				sku.setBrandId(gSku.getBrandId());
				sku.setName(gSku.getName());
				sku.setShortName(gSku.getShortName());
				sku.setSpecProp(gSku.getSpecProp());
				sku.setUnit(gSku.getUnit());
				sku.setOrigin(gSku.getOrigin());
				sku.setExpirationDate(gSku.getExpirationDate());
				sku.setBarCodeType(gSku.getBarCodeType());
				sku.setBarCode(gSku.getBarCode());
				sku.setSaleTaxRate(gSku.getSaleTaxRate());
				sku.setPrice(gSku.getPrice());
				sku.setSuttleWeight(gSku.getSuttleWeight());
				sku.setGrossWeight(gSku.getGrossWeight());
				
				// 更新一商多品主数据
				List<Sku> skuDbList = skuMapper.getBySellerSkuCode(gSku.getSkuCode());
				// Non-empty list: each SKU row already tied to this master code gets the shared
				// master fields. Empty list: rows are created instead from the shop price table.
				if (CollectionUtils.isNotEmpty(skuDbList)) {
					for (Sku skuDb : skuDbList) {
						// The four fields that may be cleared below are reset from the master on
						// each pass, because the previous row may have left them null.
						sku.setPid(skuDb.getPid());
						sku.setSpecProp(gSku.getSpecProp());
						sku.setOrigin(gSku.getOrigin());
						sku.setSuttleWeight(gSku.getSuttleWeight());
						sku.setGrossWeight(gSku.getGrossWeight());
						sku.setUpdateBy("Job");
						sku.setUpdateTime(new Date());
						// Fields the row already holds are set to null before the selective update
						// so they keep their value. A weight of 0 counts as empty: with a stored
						// gross weight of 0 and a master value of 1.2, the row is updated to 1.2.
						if (StringUtils.isNotBlank(skuDb.getSpecProp())) {
							sku.setSpecProp(null);
						}
						if (StringUtils.isNotBlank(skuDb.getOrigin())) {
							sku.setOrigin(null);
						}
						if (skuDb.getSuttleWeight() != null && MoneyUtils.isBiggerThanZero(skuDb.getSuttleWeight())) {
							sku.setSuttleWeight(null);
						}
						if (skuDb.getGrossWeight() != null && MoneyUtils.isBiggerThanZero(skuDb.getGrossWeight())) {
							sku.setGrossWeight(null);
						}
						skuMapper.updateByPrimaryKeySelective(sku);
					}
				} else {
					// 查看Sku_Shop_Price中有没有，若有则创建
					List<String> sellerSkuCodeList = skuShopPriceService.selectAllSellerSkuCode(gSku.getSkuCode());
					// Each platform code that has a shop price but no SKU row is created; codes
					// whose SKU row already has a pid are skipped.
					if (CollectionUtils.isNotEmpty(sellerSkuCodeList)) {
						for (String sellerSkuCode : sellerSkuCodeList) {
							Sku existingSku = skuMapper.getSkuByCode(sellerSkuCode);
							if (existingSku != null && existingSku.getPid() != null){
								continue;
							}
							// Seller comes from the platform code itself, while sellerSkuCode
							// points back to the master code so the update branch finds this row
							// on the next import.
							sku.setSellerId(skuService.getSellerIdBySkuCode(sellerSkuCode));
							sku.setSellerSkuCode(gSku.getSkuCode());
							sku.setSkuCode(sellerSkuCode);
							sku.setDisplayName(gSku.getName());
							sku.setCreateTime(new Date());
							sku.setCreateBy("Job");
							// New rows start delisted with productId 0, and the product detail
							// below is also created with productId 0 and empty text.
							sku.setProductId(0L);
							sku.setStatus(OnSaleEnum.DELIST.value());
							skuMapper.insertSelective(sku);
							// 创建pid=0的商品详情，为下一步更新做准备。
							ProductDetail productDetail = new ProductDetail();
							productDetail.setProductId(0L);
							productDetail.setSkuCode(sku.getSkuCode());
							productDetail.setCreateTime(new Date());
							productDetail.setCreateBy("Job");
							productDetail.setProductDetail("");
							productDetailMapper.insertSelective(productDetail);
							logger.info("importGSkuList 新增商品{}", sellerSkuCode);
						}
					}
				}
					   
				} catch (Exception e) {
				  ExceptionLogger.log(e);
				  throw e;
		   }
				rtnVal++;		
			}
			// Written at error level with the count and elapsed milliseconds, and only when the
			// list was non-empty.
			logger.error("商品主数据导入{}条,耗时{}",rtnVal,(System.currentTimeMillis()-startTime));
		}
		return rtnVal;
	}

	/**
	 * Returns the platform code when a SKU exists or was created, and null when no code can be
	 * generated or the master record is missing or has a pid of zero or less.
	 */
	@Override
	public String insertSku(String sellerSkuCode, String shopId) {
		// 获取平台的skuCode
		String platformSkuCode = skuService.generatePlatformSkuCode(sellerSkuCode, shopId);
		if (StringUtils.isBlank(platformSkuCode)) {
			return null;
		}
		// 检查平台的商品是否存在
		Sku skuDb = skuMapper.getSkuByCode(platformSkuCode);
		// An existing SKU is returned as is, with no detail row and no message, so repeated calls
		// for the same shop do nothing further.
		if (null != skuDb) {
			// 该小店有相同平台skuCode的商品，跳过创建
			return platformSkuCode;
		}
		// 创建平台商品
		GSku gSku = gSkuMapper.selectBySkuCode(sellerSkuCode);
		if (gSku == null || gSku.getPid() <= 0L) {
			return null;
		}
		Sku sku = new Sku();
		// 初始设置为贝镭的商品
		sku.setSellerId(YHSeller.BRAVO.getValue());

		// BRAVO stays the seller unless the shop is found and has a seller id.
		Shop shop = shopService.getAnyShopById(shopId);
		if (shop != null && shop.getSellerId() != null) {
				sku.setSellerId(shop.getSellerId());
		}
		sku.setSellerSkuCode(sellerSkuCode);
		sku.setSkuCode(platformSkuCode);
		sku.setCategoryId(gSku.getCategoryId());
		sku.setBrandId(gSku.getBrandId());
		sku.setName(gSku.getName());
		sku.setShortName(gSku.getShortName());
		sku.setDisplayName(gSku.getName());
		sku.setSpecProp(gSku.getSpecProp());
		sku.setUnit(gSku.getUnit());
		sku.setOrigin(gSku.getOrigin());
		sku.setExpirationDate(gSku.getExpirationDate());
		sku.setBarCodeType(gSku.getBarCodeType());
		sku.setBarCode(gSku.getBarCode());
		sku.setSaleTaxRate(gSku.getSaleTaxRate());
		sku.setPrice(gSku.getPrice());		
		sku.setCreateTime(new Date());
		sku.setCreateBy("Job");
		sku.setProductId(0L);
		sku.setStatus(OnSaleEnum.DELIST.value());
		sku.setSuttleWeight(gSku.getSuttleWeight());
		sku.setGrossWeight(gSku.getGrossWeight());
		
		//初始化CSX商家商品的默认图片
		if(sku.getSellerId().equals(YHSeller.CSX.getValue())){
			// Only CSX SKUs get default main and list images; other sellers are inserted without
			// them.
			sku.setMainImg("/default_main_seller_4.png");
			sku.setListImg("/default_main_seller_4.png");
		}

		// Order matters: the SKU is inserted before its product detail and before the change
		// message that carries its code, seller and price.
		skuMapper.insertSelective(sku);
		// 创建pid=0的商品详情，为下一步更新做准备。
		ProductDetail productDetail = new ProductDetail();
		productDetail.setProductId(0L);
		productDetail.setSkuCode(sku.getSkuCode());
		productDetail.setCreateTime(new Date());
		productDetail.setCreateBy("Job");
		productDetail.setProductDetail("");
		
		productDetailMapper.insertSelective(productDetail);
		//发送商品信息变更消息
		productMqService.sendSkuInfoChangeMessageBridge(sku.getSkuCode(), sku.getSellerId(), sku.getPrice(), 1);
		return platformSkuCode;
	}

	/**
	 * 该方法不使用，始终返回false
	 * @param bzirk
	 * @param shopId
	 */
	@Override
	public Boolean IsBelongToOrganization(String bzirk,String shopId){
		return false;
	}
	/**
	 * Groups rows by vendor: rows A(v1), B(v2), C(v1) give vendors [v1, v2], with v1 holding [C,
	 * A] and v2 holding [B]. Vendor duplicates are judged by the DTO's equals. Returns null when
	 * the mapper finds nothing.
	 */
	@Override
	public List<GSkuVendorDto> getSkuWithVendorByShop(String shopId) {
		List<GSkuDto> list = gSkuMapper.getSkuWithVendorByShop(shopId);
		if (CollectionUtils.isNotEmpty(list)) {
			List<GSkuVendorDto> vendorList = new ArrayList<GSkuVendorDto>();
			for (GSkuDto item : list) {
				GSkuVendorDto vendor = new GSkuVendorDto();
				vendor.setVendor(item.getVendorId());
				vendor.setName(item.getVendorName());
				if (!vendorList.contains(vendor)) {
					vendorList.add(vendor);
				}
			}
			for (GSkuVendorDto vendor : vendorList) {
				List<GSkuDto> skuList = new ArrayList<GSkuDto>();
				// Walking backwards lets matched rows be removed from the list without shifting
				// the rows not yet visited; each vendor's rows therefore come out in reverse query
				// order.
				for (int i = list.size() - 1; i >= 0; i--) {
					if (vendor.getVendor().equals(list.get(i).getVendorId())) {
						if (!skuList.contains(list.get(i))) {
							skuList.add(list.get(i));
							list.remove(i);
						}						
					}
				}
				vendor.setSkuList(skuList);
			}
			return vendorList;
		}
		return null;
	}
	
	@Override
	public GSkuDto getSkuByShopSkuVendor(String shopId,String skuCode,String vendor){
	   return gSkuMapper.getSkuByShopSkuVendor(shopId,skuCode,vendor);
	}
	
	@Override
	public GSkuDetailDto getSkuDetail(String skuCode) {
		return gSkuMapper.getSkuDetail(skuCode);
	}
	/**
	 * Same grouping as above, but an empty query gives an empty list rather than null.
	 */
	@Override
	public List<GSkuVendorInfoDto> getSkuInfoWithVendorByShop(String shopId, String sapProjectId, List<String> categoryIds) {
		List<GSkuVendorInfoDto> vendorList =new ArrayList<GSkuVendorInfoDto>();
		List<GSkuInfoDto> list = gSkuMapper.getSkuInfoWithVendorByShop(categoryIds, shopId, sapProjectId);
		if (CollectionUtils.isNotEmpty(list)) {
			for (GSkuInfoDto item : list) {
				GSkuVendorInfoDto vendor = new GSkuVendorInfoDto();
				vendor.setVendor(item.getVendorId());
				vendor.setName(item.getVendorName());
				if (!vendorList.contains(vendor)) {
					vendorList.add(vendor);
				}
			}
			for (GSkuVendorInfoDto vendor : vendorList) {
				List<GSkuInfoDto> skuList = new ArrayList<GSkuInfoDto>();
				for (int i = list.size() - 1; i >= 0; i--) {
					if (vendor.getVendor().equals(list.get(i).getVendorId())) {
						if (!skuList.contains(list.get(i))) {
							skuList.add(list.get(i));
							list.remove(i);
						}						
					}
				}
				vendor.setSkuList(skuList);
			}
		}
		return vendorList;
	}
	
	@Override
	public List<GSkuVendorInfoDto> getSkuInfoWithVendorByShop(GSkuInfoQueryParams params) {		
		List<GSkuVendorInfoDto> vendorList = new ArrayList<GSkuVendorInfoDto>();
		// A missing params object or shop id returns an empty list without querying.
		if (params == null || params.getShopId() == null) {
			return vendorList;
		}
		List<GSkuInfoDto> list = gSkuMapper.getSkuInfoWithVendorByParams(params);
		if (CollectionUtils.isNotEmpty(list)) {
			for (GSkuInfoDto item : list) {
				GSkuVendorInfoDto vendor = new GSkuVendorInfoDto();
				vendor.setVendor(item.getVendorId());
				vendor.setName(item.getVendorName());
				if (!vendorList.contains(vendor)) {
					vendorList.add(vendor);
				}
			}
			for (GSkuVendorInfoDto vendor : vendorList) {
				List<GSkuInfoDto> skuList = new ArrayList<GSkuInfoDto>();
				for (int i = list.size() - 1; i >= 0; i--) {
					if (vendor.getVendor().equals(list.get(i).getVendorId())) {
						if (!skuList.contains(list.get(i))) {
							skuList.add(list.get(i));
							list.remove(i);
						}						
					}
				}
				vendor.setSkuList(skuList);
			}
		}
		return vendorList;
	}
}
