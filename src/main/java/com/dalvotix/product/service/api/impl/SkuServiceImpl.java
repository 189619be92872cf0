/*
 * Serves sku data from caches and writes skus, their per-shop price and stock rows and
 * combination-sku items through mappers. Read paths start from getSkuInfo, which drops cache
 * entries without a positive pid. They then resolve the shop (a warehouse or the seller's
 * default), fill real-time stock and price per sku, and add moq, step and product type from the
 * stock-all cache. Combination-sku writes funnel into modifySku, which either inserts a new sku or
 * reconciles an existing sku's shops, then evicts caches and fires change events. Bulk Excel
 * imports and copies loop over rows, collect failing row numbers and rethrow as RuntimeException
 * inside @Transactional methods.
 */
package com.dalvotix.product.service.api.impl;

import com.alibaba.fastjson.JSON;
import com.google.common.base.Function;
import com.google.common.collect.Lists;
import com.dalvotix.common.constants.OnSaleEnum;
import com.dalvotix.common.constants.SkuDeliveryType;
import com.dalvotix.common.constants.SkuType;
import com.dalvotix.common.constants.StockType;
import com.dalvotix.common.constants.YHSeller;
import com.dalvotix.common.constants.YHSellerPrefix;
import com.dalvotix.common.log.Logger;
import com.dalvotix.common.log.LoggerFactory;
import com.dalvotix.common.message.bridge.MessageBridgeUtils;
import com.dalvotix.common.util.MoneyUtils;
import com.dalvotix.common.util.StringUtil2;
import com.dalvotix.common.web.WebResult;
import com.dalvotix.id.service.api.IdService;
import com.dalvotix.product.constant.CategoryTypeEnum;
import com.dalvotix.product.constant.CitySkuErrorEnum;
import com.dalvotix.product.constant.ProductTypeEnum;
import com.dalvotix.product.constant.SkuMemberTypeEnum;
import com.dalvotix.product.dto.CitySkuParams;
import com.dalvotix.product.dto.CombineSkuItemDto;
import com.dalvotix.product.dto.CombineSkuPriceDto;
import com.dalvotix.product.dto.ProductDto;
import com.dalvotix.product.dto.SkuCopyDto;
import com.dalvotix.product.dto.SkuDto;
import com.dalvotix.product.dto.SkuOperateDto;
import com.dalvotix.product.dto.SkuShopDto;
import com.dalvotix.product.dto.StockHideDto;
import com.dalvotix.product.mapper.CombineSkuItemMapper;
import com.dalvotix.product.mapper.ProductDetailMapper;
import com.dalvotix.product.mapper.ShopMapper;
import com.dalvotix.product.mapper.SkuManageMapper;
import com.dalvotix.product.mapper.SkuMapper;
import com.dalvotix.product.mapper.SkuShopPriceMapper;
import com.dalvotix.product.mapper.SkuShopStockMapper;
import com.dalvotix.product.model.City;
import com.dalvotix.product.model.CombineSkuItem;
import com.dalvotix.product.model.ProductDetail;
import com.dalvotix.product.model.Shop;
import com.dalvotix.product.model.Sku;
import com.dalvotix.product.model.SkuShopPrice;
import com.dalvotix.product.model.SkuShopStock;
import com.dalvotix.product.service.api.CityService;
import com.dalvotix.product.service.api.CombineSkuService;
import com.dalvotix.product.service.api.ProductMqService;
import com.dalvotix.product.service.api.SellerService;
import com.dalvotix.product.service.api.ShopService;
import com.dalvotix.product.service.api.SkuService;
import com.dalvotix.product.service.api.SkuShopPriceService;
import com.dalvotix.product.service.api.SkuShopStockService;
import com.dalvotix.product.service.cache.CombinePriceCacheManager;
import com.dalvotix.product.service.cache.CombineSkuItemCacheManager;
import com.dalvotix.product.service.cache.PlatformSkuCodeCacheManager;
import com.dalvotix.product.service.cache.PriceCacheManager;
import com.dalvotix.product.service.cache.SkuCacheManager;
import com.dalvotix.product.service.cache.StockAllCacheManager;
import com.dalvotix.product.service.cache.StockCacheManager;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Nullable;
import javax.com.yonghui.common.exception.log.ExceptionLogger;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.map.HashedMap;
import org.apache.commons.lang3.StringUtils;
import org.javatuples.Pair;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Registered as a Spring service with every collaborator field-injected; the setters at the end
 * let seven of them be replaced by hand.
 */
@Service
public class SkuServiceImpl implements SkuService {

	private final Logger logger = LoggerFactory.getLogger(getClass());

	@Autowired
	private StockCacheManager stockCacheManager;

	@Autowired
	private SkuCacheManager skuCacheManager;

	@Autowired
	private SkuShopPriceService skuShopPriceService;

	@Autowired
	private SkuShopStockService skuShopStockService;

	@Autowired
	private ShopService shopService;

	@Autowired
	private SkuMapper skuMapper;

	@Autowired
	private IdService idService;

	@Autowired
	private ShopMapper shopMapper;

	@Autowired
	private ProductDetailMapper productDetailMapper;

	@Autowired
	private SkuShopPriceMapper skuShopPriceMapper;

	@Autowired
	private SkuShopStockMapper skuShopStockMapper;

	@Autowired
	private CombineSkuService combineSkuService;

	@Autowired
	private CombineSkuItemMapper combineSkuItemMapper;

	@Autowired
	private PlatformSkuCodeCacheManager	platformSkuCodeCacheManager;

	@Autowired
	private SellerService sellerService;

	@Autowired
	private StockAllCacheManager stockAllCacheManager;

	@Autowired
	private CityService cityService;

	@Autowired
	private SkuManageMapper skuManageMapper;

	@Autowired
	private PriceCacheManager priceCacheManager;

	@Autowired
	private CombinePriceCacheManager combinePriceCacheManager;

	@Autowired
	private CombineSkuItemCacheManager combineSkuItemCacheManager;

	@Autowired
	private ProductMqService productMqService;

	/**
	 * Placed between the seller prefix and the generated id in new combination sku codes;
	 * getCitySkuInfo treats any sku code containing it, at any position, as a combination sku.
	 */
	private final String COMBINE_SKU_PREFIX = "CB";

	/**
	 * Reserved quantity written to stock rows when the sku's stockType is STOCK_UNLIMIT;
	 * STOCK_LIMIT gets zero, and any other stockType leaves reservedQty unset on the row object.
	 */
	private final BigDecimal UNLIMITED_STORE_AMOUNT =new BigDecimal(-10000000);

	/**
	 * 根据商品编码批量获取规格描述(已废弃)
	 * */
	@Deprecated
	@Override
	public Map<String, String> getSpecBatch(List<String> skuCodes) {
		// Null or empty input returns null rather than an empty map, so callers must null-check.
		if(CollectionUtils.isEmpty(skuCodes)){
			return null;
		}
		Map<String, String> resultMap = new HashedMap();
		// Bulk cache read by an array of codes; null entries in the returned list are skipped, so
		// their codes get no key in the result.
		List<ProductDto> list = skuCacheManager.get(skuCodes.toArray(new String[skuCodes.size()]));
		if (CollectionUtils.isNotEmpty(list)){
			list.forEach(productDto -> {
				if(productDto!=null){
					resultMap.put(productDto.getSkuCode(),productDto.getSpecProp());
				}
			});
		}
		return resultMap;
	}

	/**
	 * 根据商品编码批量获取规格描述及是否需要转换规格
	 * */
	@Override
	public Map<String, Pair<String, Boolean>> getConvertSpecBatch(List<String> skuCodes) {
		if(CollectionUtils.isEmpty(skuCodes)){
			return null;
		}
		Map<String, Pair<String, Boolean>> resultMap = new HashedMap();
		List<ProductDto> list = skuCacheManager.get(skuCodes.toArray(new String[skuCodes.size()]));
		if (CollectionUtils.isNotEmpty(list)){
			list.forEach(productDto -> {
				if(productDto!=null){
					Boolean needConvertSpec = false;
					// Spec conversion is flagged only when the seller pid is YHSeller.MALL, HYD or
					// SUPER_SPECIES; a missing seller or pid leaves the flag false.
					if(productDto.getSeller() != null && productDto.getSeller().getPid() != null
							&& (productDto.getSeller().getPid().equals(YHSeller.MALL.getValue())
							|| productDto.getSeller().getPid().equals(YHSeller.HYD.getValue())
							|| productDto.getSeller().getPid().equals(YHSeller.SUPER_SPECIES.getValue()))) {
						needConvertSpec = true;
					}
					resultMap.put(productDto.getSkuCode(),new Pair<>(productDto.getSpecProp(),needConvertSpec));
				}
			});
		}
		return resultMap;
	}

	/**
	 * 根据商品编码和门店ID查询商品所在配送门店
	 */
	@Override
	public Shop getDeliveryShop(String skuCode, String shopId) {
		// Stock cache keys are skuCode + "_" + shopId; a stock row with a positive pid at the
		// requested shop returns that shop directly.
		SkuShopStock stock = stockCacheManager.get(skuCode + "_" + shopId);
		if (stock!=null && stock.getPid()!=null && stock.getPid()>0) {
			return shopService.getAnyShopById(shopId);
		}

		// Otherwise the shop's warehouse is tried the same way; with no warehouse id, or no stock
		// row there, the result is null.
		String warehouseId = shopService.getWarehouseId(shopId);
		if (StringUtils.isNotBlank(warehouseId)) {
			stock = stockCacheManager.get(skuCode + "_" + warehouseId);
			if (stock != null && stock.getPid()!=null && stock.getPid()>0) {
				return shopService.getWarehouseById(warehouseId);
			}
		}
		return null;
	}

	/**
	 * 根据商品编码查询商品
	 * */
	@Override
	public ProductDto getSkuInfo(String skuCode) {
		// A cache entry without a positive pid counts as absent, so null comes back both for a
		// null entry and for an entry lacking a real id.
		ProductDto dto = skuCacheManager.get(skuCode);
		if (dto != null && dto.getPid()!=null && dto.getPid()>0) {
			return dto;
		}
		return null;
	}

    @Override
	public ProductDto getSkuGroupInfo(String skuCode, String shopId) {
		// Keeps the caller's shop id, because shopId may be replaced by a warehouse or the
		// seller's default shop below, while CSX_MALL skus still report the original shop.
		final String shopIdParam = shopId;
		logger.info("getSkuGroupInfo{},{}",skuCode, shopId);
		ProductDto productDto = this.getSkuInfo(skuCode);
		if(productDto==null || productDto.getSkuList() == null || productDto.getSkuList().isEmpty()){
			return null;
		}

		// MALL and CSX_MALL skus are read at the warehouse of the given shop; for other sellers
		// the given shop is used as is.
		if(productDto.getSeller() != null && productDto.getSeller().getPid() != null
				&& (productDto.getSeller().getPid().equals(YHSeller.MALL.getValue())
						|| productDto.getSeller().getPid().equals(YHSeller.CSX_MALL.getValue()))
				&& StringUtils.isNotBlank(shopId)){
			shopId = shopService.getWarehouseId(shopId);
		}

		// A blank id (given blank, or no warehouse found) falls back to the seller's default shop;
		// this reads productDto.getSeller(), so the seller must be present on this path.
		if (StringUtils.isEmpty(shopId)){
			shopId = shopService.getDefaultShopBySellerId(productDto.getSeller().getPid()).getPid();
		}
		// For products with expiration 0 a price row is required. With no price row (the cache's
		// placeholder has no pid) the whole lookup returns null. SAP status 7 or 9 marks the
		// product stop-buying.
		if (productDto.getExpiration()!=null && productDto.getExpiration().intValue()==0) {
			SkuShopPrice price = priceCacheManager.get(skuCode+"_"+shopId);
			if (price == null || price.getPid() == null || price.getPid() <= 0) return null;
			if (price.getSapStatus()!=null && (price.getSapStatus().equals("7") || price.getSapStatus().equals("9"))) {
				productDto.setStopBuying(1);
			}
		}
		// Status is set on the product once per sku, so with several skus the last sku's stock
		// decides ON_SALE versus DELIST; a null real-time stock means DELIST.
		for(SkuDto dto : productDto.getSkuList()){
			BigDecimal qty = skuShopStockService.realTimeStock(dto.getSkuCode(), shopId);
			if(qty==null){
				productDto.setStatus(OnSaleEnum.DELIST.value());
			}else{
				productDto.setStatus(OnSaleEnum.ON_SALE.value());
			}
			// Stock and price are read at the resolved shop; only the shop id echoed on the dto is
			// switched back to the caller's shop for CSX_MALL.
			dto.setShopId(shopId);
			if(productDto.getSeller().getPid().equals(YHSeller.CSX_MALL.getValue())){
				dto.setShopId(shopIdParam);
			}
			dto.setQty(qty);
			dto.setPrice(skuShopPriceService.realTimePrice(dto.getSkuCode(), shopId));
			// Delivery type defaults to same-day, MALL overrides it to next-day and CSX_MALL to
			// fixed-day; a seller pid can match only one of the two checks.
			dto.setSkuDeliveryType(SkuDeliveryType.DELIVERY_TODAY);
			if(productDto.getSeller()!=null && productDto.getSeller().getPid()!=null && productDto.getSeller().getPid().equals(YHSeller.MALL.getValue())){
				dto.setSkuDeliveryType(SkuDeliveryType.DELIVERY_NEXTDAY);
			}
			if(productDto.getSeller()!=null && productDto.getSeller().getPid()!=null && productDto.getSeller().getPid().equals(YHSeller.CSX_MALL.getValue())){
				dto.setSkuDeliveryType(SkuDeliveryType.DELIVERY_FIXDAY);
			}
		}
		// Moq, step and product type come from the stock-all cache at the resolved shop and apply
		// only when that row has a positive pid; a null moq or step leaves the dto's value
		// untouched.
		SkuShopStock stock = stockAllCacheManager.get(skuCode+"_"+shopId);
		if (stock!=null && stock.getPid()!=null && stock.getPid()>0) {
			if (stock.getMoq()!=null) {
				productDto.setMoq(stock.getMoq());
			}
			if (stock.getStep()!=null) {
				productDto.setStep(stock.getStep());
			}
			productDto.setProductTypeEnum(this.skuShopStockService.getProductTypeEnum(stock));
		}
		logger.info("getSkuGroupInfo result {}",JSON.toJSONString(productDto));
		return productDto;
	}

	@Override
	public ProductDto getSkuInfoInShop(String skuCode, String shopId) {
		ProductDto dto = this.getSkuInfo(skuCode);
		if(dto==null){
			return null;
		}
		// Unlike getSkuGroupInfo, the shop is used as given, with no warehouse or default-shop
		// substitution, and stock arrives together with hide information in one call.
		StockHideDto stockHideDto = skuShopStockService.realTimeStockAndHide(skuCode, shopId);
		if(stockHideDto==null||stockHideDto.getQty()==null){
			dto.setStatus(OnSaleEnum.DELIST.value());
		}else{
			dto.setStatus(OnSaleEnum.ON_SALE.value());
			// Minimum expiry and out-of-stock dates are copied only when stock was found and the
			// product's expiration equals 1.
			if(dto.getExpiration().equals(1)){
				dto.setMinExpDate(stockHideDto.getMinExpDate());
				dto.setMinOosDate(stockHideDto.getMinOosDate());
			}
		}

		// Same delivery-type rule as getSkuGroupInfo, but shop id, qty and price are not filled on
		// the skus here.
		if(dto.getSkuList()!=null && !dto.getSkuList().isEmpty()){
			for(SkuDto skuDto : dto.getSkuList()){
				skuDto.setSkuDeliveryType(SkuDeliveryType.DELIVERY_TODAY);
				if(dto.getSeller()!=null && dto.getSeller().getPid()!=null && dto.getSeller().getPid().equals(YHSeller.MALL.getValue())){
					skuDto.setSkuDeliveryType(SkuDeliveryType.DELIVERY_NEXTDAY);
				}
				if(dto.getSeller()!=null && dto.getSeller().getPid()!=null && dto.getSeller().getPid().equals(YHSeller.CSX_MALL.getValue())){
					skuDto.setSkuDeliveryType(SkuDeliveryType.DELIVERY_FIXDAY);
				}
			}
		}
		SkuShopStock stock = stockAllCacheManager.get(skuCode+"_"+shopId);
		if (stock!=null && stock.getPid()!=null && stock.getPid()>0) {
			if (stock.getMoq()!=null) {
				dto.setMoq(stock.getMoq());
			}
			if (stock.getStep()!=null) {
				dto.setStep(stock.getStep());
			}
			dto.setProductTypeEnum(this.skuShopStockService.getProductTypeEnum(stock));
		}
		return dto;
	}

	@Override
    public Map<String,ProductDto> getSkuInfoBatch(List<String> skuCodeList) {
		Map<String,ProductDto> map = new HashMap<>();
		// Every requested code gets a key; codes getSkuInfo rejects map to null, and a code listed
		// twice is looked up twice but keeps one key.
		for (String skuCode : skuCodeList) {
			map.put(skuCode, this.getSkuInfo(skuCode));
		}
		return map;
	}

	@Override
	public String generatePlatformSkuCode(String skuCode, String shopId) {
		// The platform code is the seller prefix description followed by the sku code; null is
		// returned, with the same error log, whether the shop is missing, has no seller id, or its
		// seller has no YHSellerPrefix.
		Shop shop = shopService.getAnyShopById(shopId);
		if (shop!=null && shop.getSellerId()!=null) {
			YHSellerPrefix prefix = YHSellerPrefix.getYHSellerPrefix(shop.getSellerId());
			if(prefix != null){
				return prefix.getDescription() + skuCode;
			}
		}
		logger.error("门店ID不存在{}", shopId);
		return null;
	}

	@Override
	public String getPlatformSkuCodeBySellerSkuCode(String sellerSkuCode, Long sellerId) {
		// The cache key joins seller sku code and seller id with an underscore, e.g. code 1001 and
		// seller 3 give 1001_3.
		return platformSkuCodeCacheManager.get(sellerSkuCode + "_" + sellerId);

	}

	/**
	 * 修改引起商品缓存失效
	 *
	 * @param skuCode
	 * @param shopId
	 */
	private void sendMessageBridge(String skuCode, String shopId){
		// Only modifySku's update path calls this, once per shop it touches; new combination skus
		// created on the insert path fire no stock-change event.
		HashMap<String, Object> messageParamValues = new HashMap<String, Object>();
		messageParamValues.put("skuCode", skuCode);
		messageParamValues.put("shopId", shopId);
		//发布事件
		try {
			MessageBridgeUtils.fireMessage("sku-shop-stock-change", messageParamValues);
		} catch (Exception e) {
			//异常捕捉，不应该影响正常流程
			ExceptionLogger.log(e);
		}
	}

	/**
	 * 运营更新商品信息
	 * */
	@Transactional
	@Override
	public String updateSkuBySkuCode(Sku sku) {
		// A blank code and a code with no stored row fail with the same message. The surrounding
		// catch rethrows every failure as one IllegalArgumentException carrying errorString, and
		// being a runtime exception it makes Spring roll back the transaction.
		String errorString = "添加或更新商品失败";
		try {
			if (sku == null || !StringUtils.isNotBlank(sku.getSkuCode())) {
				throw new IllegalArgumentException(errorString);
			}
			// The stored row is read before the update because its weights are compared below and
			// its code, seller and price go into the change message.
			Sku originalSku = skuMapper.getSkuByCode(sku.getSkuCode());
			if(originalSku==null){
				throw new IllegalArgumentException(errorString);
			}
			if (StringUtils.isBlank(sku.getUpdateBy())) {
				sku.setUpdateBy("b2c");
			}
			sku.setUpdateTime(new Date());
			skuMapper.updateBySkuCodeSelective(sku);

			// The category and weight statements run only when one field of their pair is null on
			// the incoming sku.
			if(sku.getDisplayCategoryId()==null||sku.getSellerDisplayCategoryId()==null){
				skuMapper.updateDisplayCategoryIdBySkuCode(sku);
			}

			if(sku.getSuttleWeight()==null||sku.getGrossWeight()==null){
				skuMapper.updateWeightBySkuCode(sku);
			}

			// Null weights count as zero on both sides, so clearing a weight also counts as a
			// change: stored suttle weight 1.5 and new null compare as 1.5 against 0 and trigger
			// the combination refresh.
			BigDecimal suttleWeight =sku.getSuttleWeight()!=null ? sku.getSuttleWeight():BigDecimal.ZERO;
			BigDecimal grossWeight = sku.getGrossWeight()!=null ? sku.getGrossWeight():BigDecimal.ZERO;
			BigDecimal originalSuttleWeight =originalSku.getSuttleWeight()!=null ? originalSku.getSuttleWeight():BigDecimal.ZERO;
			BigDecimal originalGrossWeight =originalSku.getGrossWeight()!=null ? originalSku.getGrossWeight():BigDecimal.ZERO;

			//更改净重或毛重-更新组合商品信息
			if(suttleWeight.compareTo(originalSuttleWeight)!=0||grossWeight.compareTo(originalGrossWeight)!=0){
				// Combination skus built on this basic sku are recalculated only when a weight
				// changed; other field edits leave them alone.
				this.combineSkuService.updateCombineSkuByBasicSkyCode(sku.getSkuCode());
			}

            // The message carries the stored row's values, not the edited ones, with tab 0; the
            // sku cache is evicted afterwards so the next read reloads.
            productMqService.sendSkuInfoChangeMessageBridge(originalSku.getSkuCode(), originalSku.getSellerId(),originalSku.getPrice(), 0);
			// 刷新缓存
			this.skuCacheManager.remove(sku.getSkuCode());
			return sku.getSkuCode();
		} catch (Exception ex) {
			ExceptionLogger.log(ex);
			throw new IllegalArgumentException(errorString);
		}
	}

	/**
	 *统一门户编辑商品
	 * 不可修改分类和毛重
	 * */
	@Transactional
	@Override
	public String updateSkuBySkuCodeWithOutDisplayCategoryAndGrossWeight(Sku sku) {
		// Same flow as updateSkuBySkuCode, except that no category or weight fix-up statements run
		// and only gross weight is compared.
		String errorString = "更新商品失败";
		try {
			if (sku == null || !StringUtils.isNotBlank(sku.getSkuCode())) {
				throw new IllegalArgumentException(errorString);
			}
			Sku originalSku = skuMapper.getSkuByCode(sku.getSkuCode());
			if(originalSku==null){
				throw new IllegalArgumentException(errorString);
			}
			if (StringUtils.isBlank(sku.getUpdateBy())) {
				sku.setUpdateBy("b2c");
			}
			sku.setUpdateTime(new Date());
			skuMapper.updateBySkuCodeSelective(sku);

			// Combination skus are refreshed only when MoneyUtils.isBiggerThanZero accepts the new
			// gross weight and it differs from the stored one; a suttle-weight change never
			// triggers it here.
			BigDecimal grossWeight = sku.getGrossWeight()!=null ? sku.getGrossWeight():BigDecimal.ZERO;
			BigDecimal originalGrossWeight =originalSku.getGrossWeight()!=null ? originalSku.getGrossWeight():BigDecimal.ZERO;
			if(MoneyUtils.isBiggerThanZero(grossWeight)&&grossWeight.compareTo(originalGrossWeight)!=0){
				this.combineSkuService.updateCombineSkuByBasicSkyCode(sku.getSkuCode());
			}

            productMqService.sendSkuInfoChangeMessageBridge(originalSku.getSkuCode(), originalSku.getSellerId(),originalSku.getPrice(), 0);
			// 刷新缓存
			this.skuCacheManager.remove(sku.getSkuCode());
			return sku.getSkuCode();
		} catch (Exception ex) {
			ExceptionLogger.log(ex);
			throw new IllegalArgumentException(errorString);
		}
	}

	@Override
	public String InsertOrUpdateSku(Sku sku, Boolean isCombineSku, List<CombineSkuItemDto> itemDtoList,
			List<String> shopIdList) {
		// Delegates with isCommon and isCommodity false; through the next overload moq and step
		// end up null and autoUpdatePrice 0.
		return this.InsertOrUpdateSku(sku, isCombineSku, itemDtoList, shopIdList, false, false);
	}

	@Transactional
	@Override
	public String InsertOrUpdateSku(Sku sku, Boolean isCombineSku, List<CombineSkuItemDto> itemDtoList,
			List<String> shopIdList, Boolean isCommon, Boolean isCommodity) {
		// modifySku sets MOQ and STEP only when both are non-null, so passing null leaves them out
		// of the rows written.
		return this.modifySku(sku, isCombineSku, itemDtoList, shopIdList, isCommon, isCommodity,
				null,null,0);
	}

	@Transactional
	@Override
	public String InsertOrUpdateSku(Sku sku, Boolean isCombineSku, List<CombineSkuItemDto> itemDtoList,
			List<String> shopIdList, Boolean isCommon, Boolean isCommodity, BigDecimal moq, BigDecimal step,
			Integer autoUpdatePrice) {
		return this.modifySku(sku, isCombineSku, itemDtoList, shopIdList, isCommon, isCommodity,
				moq, step, autoUpdatePrice);
	}

	private String modifySku(Sku sku, Boolean isCombineSku, List<CombineSkuItemDto> itemDtoList,
			List<String> shopIdList) {
		return this.modifySku(sku, isCombineSku, itemDtoList, shopIdList, false, false,
				null,null, 0);
	}

	private String modifySku(Sku sku, Boolean isCombineSku, List<CombineSkuItemDto> itemDtoList,
			List<String> shopIdList, Boolean isCommon, Boolean isCommodity, BigDecimal moq, BigDecimal step,
			Integer autoUpdatePrice) {
		// The path depends on sku.getSkuCode(): a non-blank code updates that sku and reconciles
		// its shops, a blank one inserts a new combination sku with a generated code. Any
		// exception, including one from a mapper, is logged and rethrown as
		// IllegalArgumentException with one fixed message.
		try {
			if (sku == null) {
						return sku.getSkuCode();
					}
					// 取组合商品效期
					Integer expiration = 0;
					if (isCombineSku) {
						outer:
						for (CombineSkuItemDto item : itemDtoList) {
							Sku skuByCode = skuMapper.getSkuByCode(item.getSkuCode());
							if (skuByCode == null || skuByCode.getSkuCode()==null) {
								continue;
							}

							if (skuByCode.getExpiration().equals(1)) {
								expiration = 1;
								break outer;
							}
						}
					}
					sku.setExpiration(expiration);

					if (StringUtils.isNotBlank(sku.getSkuCode())) {
						if (StringUtils.isBlank(sku.getUpdateBy())) {
							sku.setUpdateBy("b2c");
						}
						sku.setUpdateTime(new Date());
						skuMapper.updateBySkuCodeSelective(sku);

						// 如果分类为空则取默认分类
						if (sku.getDisplayCategoryId() == null) {
							skuMapper.updateDisplayCategoryIdBySkuCode(sku);
						}
						// Evicted right after the row update so readers reload the new values.
						this.skuCacheManager.remove(sku.getSkuCode());

						// The existing stock rows define which shops the sku is in now; they are
						// partitioned against the requested shopIdList below.
						List<SkuShopStock> skuShopStockList = skuShopStockMapper.selectBySkuCode(sku.getSkuCode());
						// 找出不同的门店（去除商品原来就有现在还存在的门店）
						List<String> unionShopIdList = new ArrayList<>();
						// Walks backwards so removing index i does not shift rows not yet visited.
						// Afterwards skuShopStockList holds shops to drop, shopIdList only new
						// shops and unionShopIdList kept shops: existing A,B and requested B,C
						// leave A to delist, C to create and B to update. shopIdList is mutated,
						// so it must be modifiable.
						for (int i = skuShopStockList.size() - 1; i >= 0; i--) {
							if (shopIdList.contains(skuShopStockList.get(i).getShopId())) {
								unionShopIdList.add(skuShopStockList.get(i).getShopId());
								shopIdList.remove(skuShopStockList.get(i).getShopId());
								skuShopStockList.remove(i);
							}
						}

						// 将商品从该商家所有门店下架（除了商品原来就有现在还存在的门店）
						for (SkuShopStock item : skuShopStockList) {
							// Dropped shops are delisted in both the price row and the stock row
							// rather than deleted; their stock rows also take the new stock-type
							// reserve, flags, MOQ/STEP and autoUpdatePrice.
							SkuShopPrice price = new SkuShopPrice();
							price.setSkuCode(sku.getSkuCode());
							price.setShopId(item.getShopId());
							price.setStatus(OnSaleEnum.DELIST.value());
							skuShopPriceMapper.updateBySkuShop(price);

							SkuShopStock stock = new SkuShopStock();
							stock.setSkuCode(sku.getSkuCode());
							stock.setShopId(item.getShopId());
							stock.setStatus(OnSaleEnum.DELIST.value());
							//统一门户显示商品线上库存
							if(StockType.STOCK_LIMIT.value().equals(sku.getStockType())) {
								stock.setReservedQty(new BigDecimal(0));
							} else if(StockType.STOCK_UNLIMIT.value().equals(sku.getStockType())) {
								stock.setReservedQty(UNLIMITED_STORE_AMOUNT);
							}
							stock.setIsCommon(isCommon);
							stock.setIsCommodity(isCommodity);
							// 设置MOQ、STEP
							if (moq != null && step != null) {
								stock.setMoq(moq);
								stock.setStep(step);
							}
							stock.setAutoUpdatePrice(autoUpdatePrice);
							skuShopStockMapper.updateBySkuShop(stock);
							sendMessageBridge(sku.getSkuCode(), item.getShopId());
						}

						// 为商品创建价格和库存
						for (String shopId : shopIdList) {
							// New shops get a price row with default price 0 and a stock row with
							// on-sale qty 0, both DELIST and with autoHide 1, so the sku starts
							// off sale there.
							SkuShopPrice price = new SkuShopPrice();
							price.setSkuCode(sku.getSkuCode());
							price.setShopId(shopId);
							price.setDefaultPrice(new BigDecimal(0));
							price.setStatus(OnSaleEnum.DELIST.value());
							skuShopPriceMapper.insertSelective(price);

							SkuShopStock stock = new SkuShopStock();
							stock.setSkuCode(sku.getSkuCode());
							stock.setShopId(shopId);
							stock.setOnsaleQty(new BigDecimal(0));
							stock.setStatus(OnSaleEnum.DELIST.value());
							stock.setIsCommon(isCommon);
							stock.setIsCommodity(isCommodity);
							// 设置MOQ、STEP
							if (moq != null && step != null) {
								stock.setMoq(moq);
								stock.setStep(step);
							}
							stock.setAutoUpdatePrice(autoUpdatePrice);
							//统一门户显示商品线上库存
							if(StockType.STOCK_LIMIT.value().equals(sku.getStockType())) {
								stock.setReservedQty(new BigDecimal(0));
							} else if(StockType.STOCK_UNLIMIT.value().equals(sku.getStockType())) {
								stock.setReservedQty(UNLIMITED_STORE_AMOUNT);
							}
							stock.setAutoHide(1);
							skuShopStockMapper.insertSelective(stock);
							sendMessageBridge(sku.getSkuCode(), shopId);
						}

						// 更新商品原来就有现在还存在门店的库存
						for (String shopId : unionShopIdList) {
							// Kept shops only have their stock settings rewritten; their price
							// rows and on-sale status are not touched.
							SkuShopStock stock = new SkuShopStock();
							stock.setSkuCode(sku.getSkuCode());
							stock.setShopId(shopId);
							//统一门户显示商品线上库存
							if(StockType.STOCK_LIMIT.value().equals(sku.getStockType())) {
								stock.setReservedQty(new BigDecimal(0));
							} else if(StockType.STOCK_UNLIMIT.value().equals(sku.getStockType())) {
								stock.setReservedQty(UNLIMITED_STORE_AMOUNT);
							}
							stock.setIsCommon(isCommon);
							stock.setIsCommodity(isCommodity);
							// 设置MOQ、STEP
							if (moq != null && step != null) {
								stock.setMoq(moq);
								stock.setStep(step);
							}
							stock.setAutoUpdatePrice(autoUpdatePrice);
							skuShopStockMapper.updateBySkuShop(stock);
							sendMessageBridge(sku.getSkuCode(), shopId);
						}

						if (isCombineSku) {
							// 初始化组合商品的原来的子商品
							List<CombineSkuItemDto> subSkuList = combineSkuService.getSubSkuList(sku.getSkuCode());
							for (CombineSkuItemDto item : subSkuList) {
								// 删除原来的子商品
								combineSkuItemMapper.deleteByPrimaryKey(item.getPid());
							}

							// 将页面的子商品插入数据库
							for (CombineSkuItemDto item : itemDtoList) {
								item.setPid(null);
								item.setCombineSkuCode(sku.getSkuCode());
								combineSkuService.saveItem(item);
							}


							//刷新缓存
							for(SkuShopStock item: skuShopStockList) {
								combinePriceCacheManager.remove(sku.getSkuCode() + "_" + item.getShopId());
							}
							for(String shopId : shopIdList) {
								combinePriceCacheManager.remove(sku.getSkuCode() + "_" + shopId);
							}

							for(String shopId : unionShopIdList) {
								combinePriceCacheManager.remove(sku.getSkuCode() + "_" + shopId);
							}
							combineSkuItemCacheManager.remove(sku.getSkuCode());

                            // The update path sends tab 0 and the insert path tab 1; either way
                            // the message is sent only for combination skus.
                            productMqService.sendSkuInfoChangeMessageBridge(sku.getSkuCode(), sku.getSellerId(),sku.getPrice(), 0);
                            logger.info("发送商品更新MQ:skuCode{},sellerId{},price{},tab{}",sku.getSkuCode(),sku.getSellerId(),sku.getPrice(), 0);

						}
					} else {
						// 添加商家ID前缀
						YHSellerPrefix prefix = YHSellerPrefix.getYHSellerPrefix(sku.getSellerId());
						String sellerPrefix = "";
						if (prefix != null) {
							sellerPrefix =prefix.getDescription();
						}

						sku.setProductId(0L);
						// 生成组合商品编码
						sku.setSkuCode(sellerPrefix+COMBINE_SKU_PREFIX + idService.nextId("sku"));
						sku.setSkuType(SkuType.SKU_COMBINE.value());
						// New skus start DELIST, like the price and stock rows created for them
						// below.
						sku.setStatus(OnSaleEnum.DELIST.value());
						if (StringUtils.isBlank(sku.getUpdateBy())) {
							sku.setUpdateBy("b2c");
						}
						sku.setUpdateTime(new Date());
						if (StringUtils.isBlank(sku.getCreateBy())) {
							sku.setCreateBy("b2c");
						}
						sku.setCreateTime(new Date());

						// 添加商品详情
						ProductDetail productDetail = new ProductDetail();
						productDetail.setProductDetail("");
						// 组合商品只有一个子商品时取子商品的分类，部分商家还取其图片和详情
						if (isCombineSku && CollectionUtils.isNotEmpty(itemDtoList)&& itemDtoList.size()==1){
							Sku subSku = skuMapper.getSkuByCode(itemDtoList.get(0).getSkuCode());

							if (subSku != null && StringUtils.isNotBlank(subSku.getSkuCode()) ) {

								sku.setCategoryId(subSku.getCategoryId());

								if(sku.getSellerId().equals(YHSeller.HYD.getValue())||sku.getSellerId().equals(YHSeller.BRAVO.getValue())
										||sku.getSellerId().equals(YHSeller.CSX.getValue())){
									sku.setMainImg(subSku.getMainImg());
									sku.setListImg(subSku.getListImg());

									ProductDetail subProductDetail = productDetailMapper.selectBySkuCode(itemDtoList.get(0).getSkuCode());

									if (subProductDetail != null && StringUtils.isNotBlank(subProductDetail.getSkuCode())) {
										productDetail.setProductDetail(subProductDetail.getProductDetail());
									}
								}
							}
						}
						// The sku row is written first; the detail, price, stock and item rows
						// below all carry its generated code.
						skuMapper.insertSelective(sku);

						productDetail.setProductId(0L);
						productDetail.setSkuCode(sku.getSkuCode());
						productDetail.setUpdateBy(sku.getUpdateBy());
						productDetail.setUpdateTime(new Date());
						productDetail.setCreateBy(sku.getUpdateBy());
						productDetail.setCreateTime(new Date());
						productDetailMapper.insertSelective(productDetail);

						// 为商品创建价格和库存
						for (String shopId : shopIdList) {
							SkuShopPrice price = new SkuShopPrice();
							price.setSkuCode(sku.getSkuCode());
							price.setShopId(shopId);
							price.setDefaultPrice(new BigDecimal(0));
							price.setStatus(OnSaleEnum.DELIST.value());
							skuShopPriceMapper.insertSelective(price);

							SkuShopStock stock = new SkuShopStock();
							stock.setSkuCode(sku.getSkuCode());
							stock.setShopId(shopId);
							stock.setOnsaleQty(new BigDecimal(0));
							stock.setStatus(OnSaleEnum.DELIST.value());

							//统一门户显示商品线上库存
							if(StockType.STOCK_LIMIT.value().equals(sku.getStockType())) {
								stock.setReservedQty(new BigDecimal(0));
							} else if(StockType.STOCK_UNLIMIT.value().equals(sku.getStockType())) {
								stock.setReservedQty(UNLIMITED_STORE_AMOUNT);
							}

							stock.setIsCommon(isCommon);
							stock.setIsCommodity(isCommodity);
							stock.setAutoHide(1);
							// 设置MOQ、STEP
							if (moq != null && step != null) {
								stock.setMoq(moq);
								stock.setStep(step);
							}
							stock.setAutoUpdatePrice(autoUpdatePrice);
							skuShopStockMapper.insertSelective(stock);
						}

						if (isCombineSku) {
							// 将页面的子商品插入数据库
							for (CombineSkuItemDto item : itemDtoList) {
								item.setPid(null);
								item.setCombineSkuCode(sku.getSkuCode());
								combineSkuService.saveItem(item);
							}

                            productMqService.sendSkuInfoChangeMessageBridge(sku.getSkuCode(), sku.getSellerId(),sku.getPrice(), 1);
                            logger.info("发送商品更新MQ:skuCode{},sellerId{},price{},tab{}",sku.getSkuCode(),sku.getSellerId(),sku.getPrice(), 1);

						}
					}
				return sku.getSkuCode();
		} catch (Exception ex) {
			ExceptionLogger.log(ex);
			throw new IllegalArgumentException("添加或更新商品失败");
		}
	}

	@Transactional
	@Override
	public WebResult exportCombineSku(String sellerId, String shopIds, List<Map<String, String>> excelList,
			int basicSkuCount) {
		// Each row becomes one new combination sku through modifySku. A row that fails validation
		// appends its 1-based number to error and throws, so the whole import stops, the
		// transaction rolls back and the rethrown message names that row.
		WebResult result = new WebResult();
		String error = "";
		try {
			if (StringUtils.isBlank(sellerId) || StringUtils.isBlank(shopIds)) {
				error = "，商家门店为空";
				throw new RuntimeException();
			}
			int successCount = 0;
			for (int n = 0; n < excelList.size(); n++) {
				Map<String, String> record = excelList.get(n);
				// The name, stock-type and supplier columns are required, and the trimmed
				// stock-type text must equal the value of STOCK_UNLIMIT or STOCK_LIMIT.
				if (StringUtils.isBlank(record.get("组合商品名称")) || StringUtils.isBlank(record.get("无限库存"))|| StringUtils.isBlank(record.get("联营商"))) {
					error += (n + 1) + ",";
					throw new RuntimeException();
				}
				if (!StringUtils.trim(record.get("无限库存")).equals(StockType.STOCK_UNLIMIT.value()) && !StringUtils.trim(record.get("无限库存")).equals(StockType.STOCK_LIMIT.value())) {
					error += (n + 1) + ",";
					throw new RuntimeException();
				}

				List<CombineSkuItemDto> itemDtoList = new ArrayList<>();
				// Child columns are numbered 1..basicSkuCount and a child is taken only when code,
				// quantity and price are all filled; with basicSkuCount 3 and child 2 missing its
				// price, children 1 and 3 are used. A row with no complete child fails.
				for (int i = 1; i <= basicSkuCount; i++) {
					if (StringUtils.isNotBlank(record.get("基础商品编号" + i))
							&& StringUtils.isNotBlank(record.get("商品数量" + i))
							&& StringUtils.isNotBlank(record.get("商品售价" + i))) {
						CombineSkuItemDto item = new CombineSkuItemDto();
						item.setSkuCode(StringUtils.trim(record.get("基础商品编号" + i)));
						item.setQty(MoneyUtils.newMoney(record.get("商品数量" + i).trim()));
						item.setPrice(MoneyUtils.newMoney(record.get("商品售价" + i).trim()));
						itemDtoList.add(item);
					}
				}
				if (CollectionUtils.isEmpty(itemDtoList)) {
					error += (n + 1) + ",";
					throw new RuntimeException();
				}

				Sku sku = new Sku();
				sku.setDisplayName(StringUtils.trim(record.get("组合商品名称")));
				sku.setStockType(StringUtils.trim(record.get("无限库存")));

				if (StringUtils.isNotBlank(record.get("商品副标题"))) {
					sku.setDisplayShortName(StringUtils.trim(record.get("商品副标题")));
				}

				if (StringUtils.isNotBlank(record.get("商品分类"))) {
					// Long.parseLong throws on non-numeric category text, which ends the import
					// through the catch without adding the row number.
					sku.setDisplayCategoryId(Long.parseLong(StringUtils.trim(record.get("商品分类"))));
				}

				if (StringUtils.isNotBlank(record.get("商家商品分类"))) {
					sku.setSellerDisplayCategoryId(Long.parseLong(StringUtils.trim(record.get("商家商品分类"))));
				}

				if (StringUtils.isNotBlank(record.get("规格"))) {
					sku.setSpecProp(StringUtils.trim(record.get("规格")));
				}

				if (StringUtils.isNotBlank(record.get("产地"))) {
					sku.setOrigin(StringUtils.trim(record.get("产地")));
				}

				if (StringUtils.isNotBlank(record.get("市场价"))) {
					sku.setMarketPrice(MoneyUtils.newMoney(StringUtils.trim(record.get("市场价"))));
				}

				if (StringUtils.isNotBlank(record.get("售卖单位"))) {
					sku.setUnit(StringUtils.trim(record.get("售卖单位")));
				}

				if (StringUtils.isNotBlank(record.get("联营商"))) {
					sku.setSupplierCode(StringUtils.trim(record.get("联营商")));
				}

				sku.setSellerId(Long.parseLong(sellerId));

				// Rebuilt from the same comma-separated text for every row; Arrays.asList gives a
				// fixed-size list, which suffices because a new sku takes modifySku's insert path,
				// and that path does not remove from the list.
				List<String> shopIdList = Arrays.asList(shopIds.split(","));
				if (CollectionUtils.isEmpty(shopIdList)) {
					error += (n + 1) + ",";
					throw new RuntimeException();
				}

				Boolean isCommon = false;
				Boolean isCommodity = false;
				// "1" or the Chinese word for yes turns each enterprise flag on; anything else
				// leaves it false.
				if (StringUtils.isNotBlank(record.get("普通企业商品"))) {
					String isCommonStr = StringUtils.trim(record.get("普通企业商品"));
					if (isCommonStr.equals("1") || isCommonStr.equals("是")) {
						isCommon = true;
					}
				}
				if (StringUtils.isNotBlank(record.get("大宗企业商品"))) {
					String isCommodityStr = StringUtils.trim(record.get("大宗企业商品"));
					if (isCommodityStr.equals("1") || isCommodityStr.equals("是")) {
						isCommodity = true;
					}
				}
				String skuCode = this.modifySku(sku, true, itemDtoList, shopIdList, isCommon, isCommodity,
						null, null, 0);
				// A blank code counts as a failed row without stopping the import.
				if (StringUtils.isBlank(skuCode)) {
					error += (n + 1) + ",";
				} else{
					successCount++;
				}
			}

			if (error != "") {
				// The trailing comma is cut before wrapping, e.g. "3,7," becomes "3,7" and the
				// message names rows [3,7].
				error = error.substring(0, error.length() - 1);
				error = "，第[" + error + "]行的数据导入失败";
			}
			result.setCode(0);
			result.setMessage(StringUtil2.format("通过excel批量导入{0}个组合码商品{1}", successCount, error));
			return result;
		} catch (Exception e) {
			logger.info(e.getMessage());
			// In the catch, only a list ending in a comma is wrapped; the shop-check message set
			// at the start is kept as is.
			if (error.endsWith(",")) {
				error = error.substring(0, error.length() - 1);
				error = "，第[" + error + "]行的数据导入失败";
			}
			throw new RuntimeException("批量组合码导入失败" + error + "。系统错误：" + e.getMessage());
		}
	}

	@Transactional
	@Override
	public WebResult exportCombineSkuPrice(List<Map<String, String>> excelList, int basicSkuCount, String userName) {
		// Updates child prices of existing combination skus. Rows are not validated: each row's
		// outcome is the count updateTotalPrice returns for its code, and a count of 0 or less
		// lists the row as failed while the import goes on.
		WebResult result = new WebResult();
		String error = "";
		try {
			int successCount = 0;
			for (int n = 0; n < excelList.size(); n++) {
				Map<String, String> record = excelList.get(n);

				String combineSkuCode = StringUtils.trim(record.get("组合商品编号"));

				// Only children with both code and price filled are updated; quantity columns are
				// not read here.
				for (int i = 1; i <= basicSkuCount; i++) {
					if (StringUtils.isNotBlank(record.get("基础商品编号" + i))
							&& StringUtils.isNotBlank(record.get("商品售价" + i))) {
						CombineSkuItem item = new CombineSkuItem();
						item.setSkuCode(StringUtils.trim(record.get("基础商品编号" + i)));
						item.setPrice(MoneyUtils.newMoney(record.get("商品售价" + i).trim()));
						item.setCombineSkuCode(combineSkuCode);
						item.setUpdateTime(new Date());
						item.setUpdateBy(userName);
						combineSkuItemMapper.updateBySkuCodeSelective(item);
					}
				}

				// The total is recomputed after the child updates, then the cached price for each
				// shop returned for the code and the item cache are evicted, so readers see the
				// new prices.
				int count = combineSkuItemMapper.updateTotalPrice(combineSkuCode);
				for (String shopId : skuShopStockMapper.selectBracketShopIdListBySkuCode(combineSkuCode)) {
					combinePriceCacheManager.remove(combineSkuCode + "_" + shopId);
				}
				combineSkuItemCacheManager.remove(combineSkuCode);
				if (count <= 0) {
					error += (n + 1) + ",";
				} else{
					successCount++;
				}
			}

			if (error != "") {
				error = error.substring(0, error.length() - 1);
				error = "，第[" + error + "]行的数据导入失败";
			}
			result.setCode(0);
			result.setMessage(StringUtil2.format("通过excel批量导入{0}个组合码商品价格{1}", successCount, error));
			return result;
		} catch (Exception e) {
			logger.info(e.getMessage());
			if (error != "") {
				error = error.substring(0, error.length() - 1);
				error = "，第[" + error + "]行的数据导入失败";
			}
			throw new RuntimeException("批量组合码价格导入失败" + error + "。系统错误：" + e.getMessage());
		}
	}

	@Transactional
	@Override
	public WebResult copyCombineSku(List<String> skuCodes, String fromShopId, String toShopId) {
		WebResult result = new WebResult();
		String error = "";
		try {
			// Copies price and stock rows of the listed skus from one shop to another; unequal
			// copy counts throw and roll back both copies. error is never filled in this method,
			// so failure messages carry only the system text.
			int priceCount = skuShopPriceMapper.copySkuShopPrice(skuCodes, fromShopId, toShopId);
			int stockCount = skuShopStockMapper.copySkuShopStock(skuCodes, fromShopId, toShopId);
			if (priceCount != stockCount) {
				throw new RuntimeException();
			}

			result.setCode(0);
			result.setMessage(StringUtil2.format("通过excel复制{0}个组合码商品{1}", priceCount, error));
			return result;
		} catch (Exception e) {
			logger.info(e.getMessage());
			if (error != "") {
				error = error.substring(0, error.length() - 1);
				error = "，第[" + error + "]行的数据导入失败";
			}
			throw new RuntimeException("复制组合码失败" + error + "。系统错误：" + e.getMessage());
		}
	}

	@Transactional
	@Override
	public WebResult copyCombineSku(List<SkuCopyDto> skuCopyList) {
		WebResult result = new WebResult();
		String error = "";
		try {
			int totalcount = 0;
			// Null entries and entries without target shops are skipped. Each target shop is
			// copied on its own and the total sums the price rows copied, e.g. one sku copied to
			// three shops at one row each gives 3.
			for (SkuCopyDto skuCopyDto : skuCopyList) {
				if(skuCopyDto==null || CollectionUtils.isEmpty(skuCopyDto.getToShopIds()) ){
					continue;
				}
				for(String toShopId:skuCopyDto.getToShopIds()){
					int priceCount = skuShopPriceMapper.copySkuShopPrice(Arrays.asList(skuCopyDto.getSkuCode()), skuCopyDto.getFromShopId(), toShopId);
					int stockCount = skuShopStockMapper.copySkuShopStock(Arrays.asList(skuCopyDto.getSkuCode()), skuCopyDto.getFromShopId(), toShopId);
					if (priceCount != stockCount) {
						throw new RuntimeException();
					}
					totalcount += priceCount;
				}
			}
			result.setCode(0);
			result.setMessage(StringUtil2.format("通过excel复制{0}个组合码商品{1}", totalcount, error));
			return result;
		} catch (Exception e) {
			logger.info(e.getMessage());
			if (error != "") {
				error = error.substring(0, error.length() - 1);
				error = "，第[" + error + "]行的数据导入失败";
			}
			throw new RuntimeException("复制组合码失败" + error + "。系统错误：" + e.getMessage());
		}
	}

	/**
	 * 商品操作权限
	 * */
	@Override
	public SkuOperateDto checkSkuOperate(CategoryTypeEnum categoryType, SkuMemberTypeEnum skuMemberType, ProductTypeEnum productType) {
		// The category type takes no part in the decision.
		return checkSkuOperate(skuMemberType,productType);
	}

	@Override
	public SkuOperateDto checkSkuOperate(SkuMemberTypeEnum skuMemberType, ProductTypeEnum productType){
		// All three permissions start false and are switched on only together; null inputs or an
		// unmatched pair keep them false. COMMON admits NOT_EXIST and COMMON_USER, COMMON_COMPANY
		// only COMPANY_COMMON_USER, COMMODITY only COMPANY_BIG_USER, and COMMONCOMPANY_COMMODITY
		// both company member types.
		SkuOperateDto dto = new SkuOperateDto();
		dto.setIsShow(false);
		dto.setIsShowPrice(false);
		dto.setCanBuy(false);

		if (skuMemberType == null || productType == null) {
			return dto;
		}
		if (productType.equals(ProductTypeEnum.COMMON)) {
			if (skuMemberType.equals(SkuMemberTypeEnum.NOT_EXIST) || skuMemberType.equals(SkuMemberTypeEnum.COMMON_USER)) {
				dto.setIsShow(true);
				dto.setIsShowPrice(true);
				dto.setCanBuy(true);
			}
		} else if (productType.equals(ProductTypeEnum.COMMON_COMPANY)) {
			if (skuMemberType.equals(SkuMemberTypeEnum.COMPANY_COMMON_USER)) {
				dto.setIsShow(true);
				dto.setIsShowPrice(true);
				dto.setCanBuy(true);
			}
		} else if (productType.equals(ProductTypeEnum.COMMODITY)) {
			if (skuMemberType.equals(SkuMemberTypeEnum.COMPANY_BIG_USER)) {
				dto.setIsShow(true);
				dto.setIsShowPrice(true);
				dto.setCanBuy(true);
			}
		} else if (productType.equals(ProductTypeEnum.COMMONCOMPANY_COMMODITY)) {
			if (skuMemberType.equals(SkuMemberTypeEnum.COMPANY_COMMON_USER) || skuMemberType.equals(SkuMemberTypeEnum.COMPANY_BIG_USER)) {
				dto.setIsShow(true);
				dto.setIsShowPrice(true);
				dto.setCanBuy(true);
			}
		}
		return dto;
	}

	@Override
	public Long getSellerIdBySkuCode(String sellerSkuCode) {
		String skuCode = sellerSkuCode;
		// Text after the first dash is taken as the bare code only when the dash is not the first
		// character.
		if (skuCode.indexOf("-")>0) {
			skuCode = skuCode.substring(skuCode.indexOf("-") + 1);
		}

		Long sellerId = 1L;
		// The full code is compared with each prefix description plus the bare code, and the first
		// match gives the seller id, else 1; e.g. "AB-100" matches only a prefix whose description
		// is "AB-".
		for (YHSellerPrefix yhSellerPrefix : YHSellerPrefix.values()) {
			if (sellerSkuCode.equals(yhSellerPrefix.getDescription() + skuCode)) {
				sellerId = yhSellerPrefix.getValue();
				break;
			}
		}
		return sellerId;
	}

	@Override
	public Map<String, CitySkuParams> getCitySkuInfo(List<CitySkuParams> citySkuParams) {
		// Result keys are skuCode + ":" + city pid. Params are grouped by city id, so a param
		// whose city is not in cityService.getAllCities() never reaches the result, and a sku
		// repeated for one city keeps only the last param under its key.
		Map<String, CitySkuParams> result = new HashMap<>();

		List<City> cityList = cityService.getAllCities();
		for (City city : cityList) {
			List<CitySkuParams> params = citySkuParams.stream().filter(e -> city.getPid().equals(e.getCityId())).collect(Collectors.toList());
			if (CollectionUtils.isNotEmpty(params)) {
				// Lists.transform returns a lazy view, so codes are read from params each time the
				// mapper iterates the list.
				List<String> skuCodes = Lists.transform(params, new Function<CitySkuParams, String>() {
					@Nullable
					@Override
					public String apply(@Nullable CitySkuParams input) {
						if(input == null) return null;
						return input.getSkuCode();
					}
				});
				List<CitySkuParams> citySkuInfo = skuManageMapper.getCitySkuInfo(skuCodes, city.getPid());
				for (CitySkuParams param : params) {
					// Code 1 is the not-found default; a matching row from the city query replaces
					// it with 0, and the description is then looked up for whichever code remains.
					param.setCode(1);
					for (CitySkuParams item :citySkuInfo) {
						if (param.getSkuCode().equals(item.getSkuCode())) {
							// 一级分类为空时，将已有的分类依次前移
							if (StringUtils.isBlank(item.getSapCategoryLevelId1()) && StringUtils.isNotBlank(item.getSapCategoryLevelId4())) {
								List<String> categoryList = new ArrayList<>();
								if (StringUtils.isNotBlank(item.getSapCategoryLevelId1())) {
									categoryList.add(item.getSapCategoryLevelId1());
									categoryList.add(item.getSapCategoryLevelName1());
								}
								if (StringUtils.isNotBlank(item.getSapCategoryLevelId2())) {
									categoryList.add(item.getSapCategoryLevelId2());
									categoryList.add(item.getSapCategoryLevelName2());
								}
								if (StringUtils.isNotBlank(item.getSapCategoryLevelId3())) {
									categoryList.add(item.getSapCategoryLevelId3());
									categoryList.add(item.getSapCategoryLevelName3());
								}
								if (StringUtils.isNotBlank(item.getSapCategoryLevelId4())) {
									categoryList.add(item.getSapCategoryLevelId4());
									categoryList.add(item.getSapCategoryLevelName4());
								}

								// Padding to eight entries keeps the fixed reads of positions 0 to
								// 7 below in range.
								if (categoryList.size() < 8) {
									int num = 8 - categoryList.size();
									for (int i = 0; i < num; i++) {
										categoryList.add(null);
									}
								}

								item.setSapCategoryLevelId1(categoryList.get(0));
								item.setSapCategoryLevelName1(categoryList.get(1));
								item.setSapCategoryLevelId2(categoryList.get(2));
								item.setSapCategoryLevelName2(categoryList.get(3));
								item.setSapCategoryLevelId3(categoryList.get(4));
								item.setSapCategoryLevelName3(categoryList.get(5));
								item.setSapCategoryLevelId4(categoryList.get(6));
								item.setSapCategoryLevelName4(categoryList.get(7));
							}
							// Spring's copyProperties copies the row onto param, source first,
							// overwriting matching fields; code is set to 0 after the copy so the
							// row cannot override it.
							BeanUtils.copyProperties(item, param);
							param.setCode(0);
							break;
						}
					}
					param.setDesc(CitySkuErrorEnum.getDescByCode(param.getCode()));
					// Cost is looked up only for found skus whose code contains COMBINE_SKU_PREFIX
					// anywhere, and it stays zero when no shop is given or nothing is cached.
					if (param.getCode() == 0 && param.getSkuCode().indexOf(COMBINE_SKU_PREFIX) > -1) {
						BigDecimal cost = BigDecimal.ZERO;
						if (StringUtils.isNotBlank(param.getShopId())) {
							CombineSkuPriceDto combineSkuPriceDto = combinePriceCacheManager.get(param.getSkuCode() + "_" + param.getShopId());
							if (combineSkuPriceDto != null && combineSkuPriceDto.getCost() != null) {
								cost = combineSkuPriceDto.getCost();
							}
						}
						param.setCost(cost);
					}
					result.put(param.getSkuCode() + ":" + city.getPid(), param);
				}
			}
		}
		return result;
	}

	@Transactional
	@Override
	public WebResult createCsxCombineSku(Map<String, String> skuShopMap, String userName) {
		WebResult result = new WebResult();
		String error = "";
		try {
			int successCount = 0;
			// index is the 1-based position of the entry in the map's iteration order and also
			// advances on skipped entries, so the reported row numbers follow that order.
			int index = 1;
			for (Map.Entry<String, String> entry : skuShopMap.entrySet()) {
				String skuCode = entry.getKey();
				String shopIds = entry.getValue();

				// The value is a comma-separated shop list; the first shop supplies the base price
				// and stock, and every listed shop gets the new combination sku. A value without a
				// comma, or starting with one, is used whole.
				String shopId = shopIds;
				if (shopId.indexOf(",") > 0) {
					shopId = shopId.substring(0, shopId.indexOf(","));
				}
				// 查询商品
				Sku sku = skuMapper.getSkuByCode(skuCode);
				// Unknown skus are skipped like those without a price row.
				if (sku == null) {
					index++;
					continue;
				}
				// Clearing the code sends the loaded sku down modifySku's insert path, so it
				// becomes a new combination sku with a generated code, while the base code is kept
				// as its seller sku code.
				sku.setSkuCode(null);
				sku.setSellerSkuCode(skuCode);
				// 商品售卖单位为斤
				sku.setUnit("斤");
				sku.setSpecProp("斤");
				// Blank images fall back to a fixed default path.
				if (StringUtils.isBlank(sku.getMainImg())) {
					sku.setMainImg("/default_main_seller_4.png");
				}
				if (StringUtils.isBlank(sku.getListImg())) {
					sku.setListImg("/default_main_seller_4.png");
				}
				sku.setCreateBy(userName);
				sku.setUpdateBy(userName);

				SkuShopPrice priceParams = new SkuShopPrice();
				priceParams.setSkuCode(skuCode);
				priceParams.setShopId(shopId);
				SkuShopPrice basePrice = skuShopPriceMapper.selectBySkuShop(priceParams);
				if (basePrice == null || basePrice.getSkuCode() == null) {
					index++;
					continue;
				}

				List<CombineSkuItemDto> itemDtoList = new ArrayList<>();
				CombineSkuItemDto item = new CombineSkuItemDto();
				item.setSkuCode(skuCode);
				// The single child is half a unit of the base sku at half its default price at the
				// first shop, e.g. 12.00 gives 0.5 units priced 6.00 via MoneyUtils.divide; new
				// BigDecimal(0.5) is exact since 0.5 is a binary fraction.
				item.setQty(new BigDecimal(0.5));
				item.setPrice(MoneyUtils.divide(basePrice.getDefaultPrice(), new BigDecimal(2)));
				itemDtoList.add(item);

				List<String> shopIdList = new ArrayList<>();
				// Copied into an ArrayList, so the list handed to modifySku supports removal.
				shopIdList.addAll(Arrays.asList(shopIds.split(",")));

				SkuShopStock stockParams = new SkuShopStock();
				stockParams.setSkuCode(skuCode);
				stockParams.setShopId(shopId);
				SkuShopStock baseStock = skuShopStockMapper.selectBySkuShop(stockParams);

				// The first shop's stock row must exist, since its enterprise flags, MOQ and STEP
				// are read directly for the new sku.
				String combineSkuCode = this.modifySku(sku, true, itemDtoList, shopIdList, baseStock.getIsCommon(), baseStock.getIsCommodity(),
						baseStock.getMoq(), baseStock.getStep(), 0);
				if (StringUtils.isBlank(combineSkuCode)) {
					error += index + ",";
				} else {
					successCount++;
				}

				index++;
			}

			result.setCode(0);
			result.setMessage(StringUtil2.format("通过excel生成{0}个组合码商品{1}", successCount, error));
			return result;
		} catch (Exception e) {
			logger.info(e.getMessage());
			if (error != "") {
				error = error.substring(0, error.length() - 1);
				error = "，第[" + error + "]行的数据导入失败";
			}
			throw new RuntimeException("生成组合码失败" + error + "。系统错误：" + e.getMessage());
		}
	}

	@Override
	public Map<String, ProductDto> getSkuInfoInShopBatch(List<SkuShopDto> skuShopList) {
		Map<String, ProductDto> result = new HashMap<>();
		for (SkuShopDto skuShopDto: skuShopList) {
			// Keys are skuCode + ":" + shopId; a pair whose sku getSkuInfo rejects maps to null.
			result.put(skuShopDto.getSkuCode() + ":" + skuShopDto.getShopId(), this.getSkuInfoInShop(skuShopDto.getSkuCode(), skuShopDto.getShopId()));
		}
		return result;
	}

	@Override
	public ProductDto getSkuInfoFilterSapStatus(String skuCode, String shopId) {
		final String shopIdParam = shopId;
		logger.info("getSkuInfoFilterSapStatus{},{}",skuCode, shopId);
		ProductDto productDto = this.getSkuInfo(skuCode);
		if(productDto==null || productDto.getSkuList() == null || productDto.getSkuList().isEmpty()){
			return null;
		}

		// Same shop resolution as getSkuGroupInfo: warehouse for MALL and CSX_MALL, then the
		// seller's default shop when blank.
		if(productDto.getSeller() != null && productDto.getSeller().getPid() != null
				&& (productDto.getSeller().getPid().equals(YHSeller.MALL.getValue())
						|| productDto.getSeller().getPid().equals(YHSeller.CSX_MALL.getValue()))
				&& StringUtils.isNotBlank(shopId)){
			shopId = shopService.getWarehouseId(shopId);
		}
		if (StringUtils.isEmpty(shopId)){
			shopId = shopService.getDefaultShopBySellerId(productDto.getSeller().getPid()).getPid();
		}

		// Stricter than getSkuGroupInfo: a missing price cache entry or a null SAP status returns
		// null, and only statuses "0", "2" and "9" go on to fill stock, price and delivery type.
		// There is no expiration check and no stop-buying flag here.
		SkuShopPrice price = priceCacheManager.get(skuCode+"_"+shopId);
		if (price == null) {
			return null;
		}

		if (price.getSapStatus() == null) {
			return null;
		}

		if (price.getSapStatus().equals("0") || price.getSapStatus().equals("2") || price.getSapStatus().equals("9")) {
			for(SkuDto dto : productDto.getSkuList()){
				BigDecimal qty = skuShopStockService.realTimeStock(dto.getSkuCode(), shopId);
				if(qty==null){
					productDto.setStatus(OnSaleEnum.DELIST.value());
				}else{
					productDto.setStatus(OnSaleEnum.ON_SALE.value());
				}
				dto.setShopId(shopId);
				if(productDto.getSeller().getPid().equals(YHSeller.CSX_MALL.getValue())){
					dto.setShopId(shopIdParam);
				}
				dto.setQty(qty);
				dto.setPrice(skuShopPriceService.realTimePrice(dto.getSkuCode(), shopId));
				dto.setSkuDeliveryType(SkuDeliveryType.DELIVERY_TODAY);
				if(productDto.getSeller()!=null && productDto.getSeller().getPid()!=null && productDto.getSeller().getPid().equals(YHSeller.MALL.getValue())){
					dto.setSkuDeliveryType(SkuDeliveryType.DELIVERY_NEXTDAY);
				}
				if(productDto.getSeller()!=null && productDto.getSeller().getPid()!=null && productDto.getSeller().getPid().equals(YHSeller.CSX_MALL.getValue())){
					dto.setSkuDeliveryType(SkuDeliveryType.DELIVERY_FIXDAY);
				}
			}
			SkuShopStock stock = stockAllCacheManager.get(skuCode+"_"+shopId);
			if (stock!=null && stock.getPid()!=null && stock.getPid()>0) {
				if (stock.getMoq()!=null) {
					productDto.setMoq(stock.getMoq());
				}
				if (stock.getStep()!=null) {
					productDto.setStep(stock.getStep());
				}
				productDto.setProductTypeEnum(this.skuShopStockService.getProductTypeEnum(stock));
			}
			logger.info("getSkuInfoFilterSapStatus result {}",JSON.toJSONString(productDto));
			return productDto;
		}
		return null;
	}

	@Override
	public List<Sku> selectSkuList(List<String> skuCodes) {
		return skuMapper.selectSkuList(skuCodes);
	}

	/**
	 * These setters replace collaborators by hand; the same seven fields are otherwise autowired.
	 */
	public void setSkuCacheManager(SkuCacheManager service) {
		this.skuCacheManager = service;
	}

	public void setPriceCacheManager(PriceCacheManager service) {
		this.priceCacheManager = service;
	}

	public void setSkuShopStockService(SkuShopStockService service) {
		this.skuShopStockService = service;
	}

	public void setStockAllCacheManager(StockAllCacheManager service) {
		this.stockAllCacheManager = service;
	}

	public void setSkuShopPriceService(SkuShopPriceService service) {
		this.skuShopPriceService = service;
	}

	public void setStockCacheManager(StockCacheManager service) {
		this.stockCacheManager = service;
	}

	public void setShopService(ShopService service) {
		this.shopService = service;
	}
}
