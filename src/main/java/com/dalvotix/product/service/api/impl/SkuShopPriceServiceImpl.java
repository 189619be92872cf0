/*
 * Resolves per-shop SKU selling prices from caches, and imports master-data price records into the
 * price and stock tables. realTimePrice reads the product cache to choose the shop: mall sellers
 * map to a warehouse, and a blank shop falls back to the seller's default shop. It then reads the
 * price cache keyed "skuCode_shopId", and rebuilds combine codes with auto-update pricing from
 * their sub-SKUs by recursion. importPrice maps a master-data SKU to a platform code and then
 * updates or inserts the price row, creating a stock row for a new price. Before each price write
 * it may publish a promotion-price event, and a failed publish throws before the write happens.
 */
package com.dalvotix.product.service.api.impl;

import com.alibaba.fastjson.JSON;
import com.dalvotix.common.config.ConfigManager;
import com.dalvotix.common.constants.OnSaleEnum;
import com.dalvotix.common.constants.SkuType;
import com.dalvotix.common.constants.YHSeller;
import com.dalvotix.common.constants.YHSellerPrefix;
import com.dalvotix.common.log.Logger;
import com.dalvotix.common.log.LoggerFactory;
import com.dalvotix.common.util.MoneyUtils;
import com.dalvotix.message.bridge.api.EventMessageService;
import com.dalvotix.message.bridge.api.model.MessageSendResult;
import com.dalvotix.product.dto.CombineSkuItemDto;
import com.dalvotix.product.dto.CombineSkuPriceDto;
import com.dalvotix.product.dto.MDSkuShopPriceDto;
import com.dalvotix.product.dto.ProductDto;
import com.dalvotix.product.mapper.GSkuVendorMapper;
import com.dalvotix.product.mapper.SkuMapper;
import com.dalvotix.product.mapper.SkuShopPriceMapper;
import com.dalvotix.product.mapper.SkuShopStockMapper;
import com.dalvotix.product.model.GSkuVendor;
import com.dalvotix.product.model.Sku;
import com.dalvotix.product.model.SkuShopPrice;
import com.dalvotix.product.model.SkuShopStock;
import com.dalvotix.product.service.api.GSkuService;
import com.dalvotix.product.service.api.ShopService;
import com.dalvotix.product.service.api.SkuService;
import com.dalvotix.product.service.api.SkuShopPriceService;
import com.dalvotix.product.service.api.SkuShopStockService;
import com.dalvotix.product.service.cache.CombinePriceCacheManager;
import com.dalvotix.product.service.cache.PriceCacheManager;
import com.dalvotix.product.service.cache.SkuCacheManager;
import com.dalvotix.product.service.cache.SkuCountCacheManager;
import com.dalvotix.product.service.cache.StockAllCacheManager;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.com.yonghui.common.exception.log.ExceptionLogger;
import javax.com.yonghui.common.exception.message.bridge.MessagePublishFailedException;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SkuShopPriceServiceImpl implements SkuShopPriceService {
	private final Logger logger = LoggerFactory.getLogger(this.getClass());
	
	@Autowired
	private SkuShopPriceMapper skuShopPriceMapper;
	
	@Autowired
	private SkuMapper skuMapper;
	
	@Autowired
	private PriceCacheManager priceCacheManager;
	
	@Autowired
	private SkuShopStockMapper skuShopStockMapper;
	
	@Autowired
	private ShopService shopService;
	
	@Autowired
	private GSkuVendorMapper gSkuVendorMapper;
	
	@Autowired
	private SkuService skuService;
	
	@Autowired
	private GSkuService gSkuService;

	@Autowired
	private SkuCountCacheManager skuCountCacheManager;

	@Autowired
	private SkuCacheManager skuCacheManager;
	
	@Autowired
	private CombinePriceCacheManager combinePriceCacheManager;
	
	@Autowired
	private SkuShopStockService skuShopStockService;

	@Autowired
	private StockAllCacheManager stockAllCacheManager;
	
    @Autowired
    private EventMessageService eventMessageService;

	public void setSkuCacheManager(SkuCacheManager service){
		skuCacheManager=service;
	}
	
	public void setPriceCacheManager(PriceCacheManager service){
		priceCacheManager=service;
	}
	

	/**
	 * Returns null when the SKU or its price row is unknown. Otherwise it returns a summed combine
	 * price or a single cached price.
	 */
	@Override
	public BigDecimal realTimePrice(String skuCode, String shopId) {
		// 根据sku获取商品信息
		ProductDto productDto = skuCacheManager.get(skuCode);
		// An unknown SKU (the cache's placeholder has no pid) has no price.
		if (productDto == null || productDto.getPid() == null) {
			return null;
		}
		// Mall and CSX mall sellers are priced per warehouse, so a given shop id is replaced by
		// its warehouse id. Other sellers keep the shop id as passed.
		if (productDto.getSeller() != null && productDto.getSeller().getPid() != null
				&& (productDto.getSeller().getPid().equals(YHSeller.MALL.getValue())
						|| productDto.getSeller().getPid().equals(YHSeller.CSX_MALL.getValue()))) {// 商城
			if (StringUtils.isNotBlank(shopId)) {// 如果不为空 用传过来shopId获取对应仓库
				shopId = shopService.getWarehouseId(shopId);
			}
		}
		
		// Covers both a missing shop id and an empty warehouse lookup. In either case the seller's
		// default shop supplies the id, which reads the seller's pid here.
		if(StringUtils.isEmpty(shopId)){
			shopId = shopService.getDefaultShopBySellerId(productDto.getSeller().getPid()).getPid();
		}
		
		SkuShopPrice price = priceCacheManager.get(skuCode + "_" + shopId);
		// A null or non-positive pid marks the price row as absent.
		if (price == null || price.getPid() == null || price.getPid() <= 0) {
			return null;
		}

		logger.debug("realTimePrice {} {} {} {}", skuCode, shopId, price.getDefaultPrice(), price.getYhPrice());
		
		//组合码如果门店开始自动更新售价 则读取关联商品售价累计而成
		if(skuCode.indexOf("CB")>-1){
			// Any code containing "CB" is a combine code. It is summed from its parts only when
			// this shop's stock row has autoUpdatePrice 1. Otherwise it falls through to its own
			// cached price.
			SkuShopStock stock = stockAllCacheManager.get(skuCode + "_" + shopId);
			if (stock != null && stock.getPid() != null && stock.getPid() > 0
					&& stock.getAutoUpdatePrice().intValue() == 1) {
				BigDecimal combinePrice = BigDecimal.ZERO;
				CombineSkuPriceDto combineSkuPriceDto = combinePriceCacheManager.get(skuCode + "_" + shopId);
				// A missing combine definition yields zero, not null, so callers see a price of 0.
				if (combineSkuPriceDto == null || StringUtils.isBlank(combineSkuPriceDto.getSkuCode())) {
					return combinePrice;
				}
				List<CombineSkuItemDto> subList = combineSkuPriceDto.getSubSkuList();
				if (CollectionUtils.isNotEmpty(subList)) {
					BigDecimal subPrice;
					for (CombineSkuItemDto dto : subList) {
						// Each part is priced by recursion with the already resolved shop id, and
						// a part without a price adds nothing. Example: qty 2 at 3.50 plus qty 1
						// at 1.00 gives 8.00.
						subPrice = realTimePrice(dto.getSkuCode(), shopId);
						if (subPrice != null) {
							combinePrice = MoneyUtils.add(combinePrice, MoneyUtils.multiply(dto.getQty(), subPrice));
						}
					}
				}
				return combinePrice;
			}
		}
		//条码类型为3且为HYD商家时 yhPrice有值用yhPrice 没值用defaultPrice
		if ("3".equals(productDto.getBarCodeType()) && MoneyUtils.isBiggerThanZero(price.getYhPrice())&&productDto.getSeller().getPid().equals(YHSeller.HYD.getValue())) {
			// PLU items (barcode type "3") of the HYD seller use yhPrice when it is above zero.
			// Every other case returns defaultPrice.
			return price.getYhPrice();
		} else {
			return price.getDefaultPrice();
		}
	}
	
	
	/**
	 * For a combine SKU, returns the vendor of the first part whose cached price has a non-blank
	 * vendor. Otherwise it returns the SKU's own cached vendor, and null when there is none.
	 */
	public String getSkuVendor(String skuCode, String shopId) {
		ProductDto product = skuCacheManager.get(skuCode);
		if (product != null && SkuType.SKU_COMBINE.value().equals(product.getSkuType())) {
			CombineSkuPriceDto combineSkuPriceDto = combinePriceCacheManager.get(skuCode + "_" + shopId);
			if (combineSkuPriceDto == null || StringUtils.isBlank(combineSkuPriceDto.getSkuCode())) {
				return null;
			}
			List<CombineSkuItemDto> subList = combineSkuPriceDto.getSubSkuList();
			if (CollectionUtils.isNotEmpty(subList)) {
				for (CombineSkuItemDto dto : subList) {
					SkuShopPrice price = priceCacheManager.get(dto.getSkuCode() + "_" + shopId);
					if (price != null && StringUtils.isNotBlank(price.getVendor())) {
						return price.getVendor();
					}
				}
			}
			return null;
		} else {
			SkuShopPrice price = priceCacheManager.get(skuCode + "_" + shopId);
			if (price != null && StringUtils.isNotBlank(price.getVendor())) {
				return price.getVendor();
			} else {
				return null;
			}
		}
	}
	
	
	/**
	 * Prices every code against the same shop id. Codes without a price are left out, so the map
	 * can be smaller than the list, and duplicate codes give one entry.
	 */
	public Map<String,BigDecimal>  realTimePriceBatch(List<String> list,String shopId){
		Map<String,BigDecimal> priceMap = new HashMap<String,BigDecimal>(); 
		for(String skuCode:list){
			BigDecimal price = realTimePrice(skuCode,shopId);
			if(price!=null){
				priceMap.put(skuCode, price);
			}
		}
		return priceMap;
	}
	
	public Long countByShop(String shopId){
        return skuCountCacheManager.get(shopId);
	}

	
	/**
	 * Returns how many records importPrice accepted, and 0 for a null or empty list. The shop skip
	 * list is read once per call from the "sync-price-shop" setting.
	 */
	public int importPriceList(List<MDSkuShopPriceDto> list) {
		logger.info("价格同步接口 list {}",JSON.toJSONString(list));
		int importedCount = 0;
		if(CollectionUtils.isNotEmpty(list)){
			String shopIds = ConfigManager.getInstance().getConfig("PRODUCT_CENTER", "sync-price-shop");
			for(MDSkuShopPriceDto mdPriceDto : list){
				// The config value is a comma list; only an exactly listed id is skipped.
				if(StringUtils.isNotBlank(shopIds) && Arrays.asList(shopIds.split(",")).contains(mdPriceDto.getShopId())){
                    continue;
				}
				importedCount += importPrice(mdPriceDto);
			}
		}
		return importedCount;
	}

	/**
	 * Returns 0 without writing when no platform code can be generated or the default price is
	 * zero. Otherwise it returns 1.
	 */
	@Override
	public int importPrice(MDSkuShopPriceDto mdPriceDto) {
		String platformSkuCode = skuService.generatePlatformSkuCode(mdPriceDto.getSkuCode(), mdPriceDto.getShopId());
		
		if(StringUtils.isBlank(platformSkuCode))return 0;
		if(MoneyUtils.isZero(mdPriceDto.getDefaultPrice())){
            return 0;
        }
		SkuShopPrice price = new SkuShopPrice();
		price.setSkuCode(platformSkuCode);
		price.setShopId(mdPriceDto.getShopId());
		price.setDefaultPrice(mdPriceDto.getDefaultPrice());
		
		SkuShopPrice priceDb = skuShopPriceMapper.selectBySkuShop(price);
		if(priceDb!=null){//更新
			// The vendor table is consulted only while the stored row has no cost. Its channel,
			// status, run type, vendor, tax rate and cost are then carried into the update.
			if(priceDb.getCost()==null){
				GSkuVendor gSkuVendorDb = gSkuVendorMapper.selectBySkuShop(mdPriceDto.getSkuCode(),mdPriceDto.getShopId());
				if(gSkuVendorDb!=null && gSkuVendorDb.getSkuCode()!=null){
					price.setChannelFlag(gSkuVendorDb.getAppFlag());
					price.setSapStatus(gSkuVendorDb.getStatus());
					price.setOperateType(gSkuVendorDb.getRunType());
					price.setVendor(gSkuVendorDb.getVendor());
					price.setCostTaxRate(gSkuVendorDb.getCostTaxRate());
					price.setCost(gSkuVendorDb.getCost());
				}
			}
			
			Sku skuDb = skuMapper.getSkuByCode(platformSkuCode);
			//如果是PLU价格，更新yhPrice
			if(skuDb!=null && "3".equals(skuDb.getBarCodeType())){
				logger.info("价格同步接口 plu价格 {}，{}，{}",price.getSkuCode(),price.getShopId(),price.getDefaultPrice());
				price.setYhPrice(mdPriceDto.getDefaultPrice());
			}
			// Sent with the stored default price and status, so the incoming price can be compared
			// with the old one. This runs before the update, so a failed publish leaves the row
			// unchanged.
			sendPromotionMessageWithStatus(mdPriceDto, platformSkuCode, priceDb.getDefaultPrice(),priceDb.getStatus());
			skuShopPriceMapper.updateBySkuShop(price);
		}else{
			// For a new price row, a missing SKU is first created from master data and then read
			// again.
			Sku skuDb = skuMapper.getSkuByCode(platformSkuCode);
			Long sellerId = 0l;
			if(skuDb == null){
				gSkuService.insertSku(mdPriceDto.getSkuCode(), mdPriceDto.getShopId());	
				skuDb = skuMapper.getSkuByCode(platformSkuCode);
			}
			//默认未上架
			Integer status = OnSaleEnum.DELIST.value();
			// Status and seller come from the SKU. Without one, the row stays delisted and
			// sellerId stays 0.
			if(skuDb!=null && skuDb.getPid()!=null){
				status = skuDb.getStatus();
				//如果是PLU价格，更新yhPrice
				if("3".equals(skuDb.getBarCodeType())){
					logger.info("价格同步接口 plu价格 {}，{}，{}",price.getSkuCode(),price.getShopId(),price.getDefaultPrice());
					price.setYhPrice(mdPriceDto.getDefaultPrice());
				}
				sellerId = skuDb.getSellerId();
			}
			price.setStatus(status);
			GSkuVendor gSkuVendorDb = gSkuVendorMapper.selectBySkuShop(mdPriceDto.getSkuCode(),mdPriceDto.getShopId());
			if(gSkuVendorDb!=null && gSkuVendorDb.getSkuCode()!=null){
				price.setChannelFlag(gSkuVendorDb.getAppFlag());
				price.setSapStatus(gSkuVendorDb.getStatus());
				price.setOperateType(gSkuVendorDb.getRunType());
				price.setVendor(gSkuVendorDb.getVendor());
				price.setCostTaxRate(gSkuVendorDb.getCostTaxRate());
				price.setCost(gSkuVendorDb.getCost());
			}
			// No previous price exists, so null and status 0 are passed.
			sendPromotionMessageWithStatus(mdPriceDto, platformSkuCode, null,0);
			skuShopPriceMapper.insertSelective(price);
			// A companion stock row with zero on-sale and frozen quantities is inserted only if
			// none exists for this SKU and shop. It takes the same status as the price row.
			SkuShopStock stock = new SkuShopStock();
			stock.setSkuCode(platformSkuCode);
			stock.setShopId(mdPriceDto.getShopId());
			stock.setOnsaleQty(new BigDecimal(0));
			stock.setFreezeQty(new BigDecimal(0));
			// CSX前缀的SKU配置虚拟库存
			if (platformSkuCode.indexOf(YHSellerPrefix.CSX.getDescription()) > -1) {
				stock.setReservedQty(new BigDecimal(-10000000));
			} else {
				stock.setReservedQty(new BigDecimal(0));
			}
			//指定商家 直接设置自动隐藏开关
			if(sellerId.equals(YHSeller.HYD.getValue()) || sellerId.equals(YHSeller.MALL.getValue()) || sellerId.equals(YHSeller.SUPER_SPECIES.getValue())){
				// Only HYD, mall and super-species sellers get autoHide set; others leave it
				// unset.
				stock.setAutoHide(1);
			}
			SkuShopStock stockDb = skuShopStockMapper.selectBySkuShop(stock);
			if(stockDb==null){
				stock.setStatus(status);
				skuShopStockMapper.insertSelective(stock);
			}
		}
		//商城SKU存在对应的-L库存时，同步复制SKU及售价
		if(platformSkuCode.indexOf(YHSellerPrefix.MALL.getDescription())>-1){
			// Runs after either branch. The "-L" row is looked up for this shop, and the SKU is
			// copied before the price.
			SkuShopStock oosShopStock = skuShopStockService.getShopStock(platformSkuCode+"-L", mdPriceDto.getShopId());
			if(oosShopStock!=null && StringUtils.isNotBlank(oosShopStock.getSkuCode())){
				skuShopStockService.copySkuToExpSku(platformSkuCode);
	    		skuShopStockService.copySkuPriceToExpSku(platformSkuCode,mdPriceDto.getShopId());
			}
		}
		return 1;
	}
	
	/** 
	 * 发送带状态的促销价格消息
	  * 
	  * @param mdPriceDto
	  * @param platformSkuCode
	  * @param defaultPrice
	  * @param status
	  */
	private void sendPromotionMessageWithStatus(MDSkuShopPriceDto mdPriceDto, String platformSkuCode, BigDecimal defaultPrice,Integer status) {
		// A promotion number sends its promotion price. Without one, nothing is sent when the
		// incoming default differs from the previous one, and an equal price sends a cancel with
		// price -1 and status -1. Example: stored 5.00 and incoming 5.00 sends a cancel, while
		// incoming 5.50 sends nothing.
		BigDecimal promotionPrice;
		if (StringUtils.isNotBlank(mdPriceDto.getPromotionNumber())) {
			promotionPrice = mdPriceDto.getPromotionPrice();
		} else if (!MoneyUtils.isFirstEqualToSecond(mdPriceDto.getDefaultPrice(), defaultPrice))
			return;
		else {
			promotionPrice = new BigDecimal(-1);// 取消促销
			//状态固定设置无效
			status = -1;
		}
		
		Map<String, Object> messageMap = new HashMap<String, Object>();
		messageMap.put("goodsId", platformSkuCode);
		messageMap.put("shopId", mdPriceDto.getShopId());
		messageMap.put("originalPrice", mdPriceDto.getDefaultPrice());
		messageMap.put("promotionPrice", promotionPrice);
		// A missing start or end date is replaced by the current time.
		messageMap.put("availableStartTime", mdPriceDto.getStartDate() == null ? new Date() : mdPriceDto.getStartDate());
		messageMap.put("expirationTime", mdPriceDto.getEndDate() == null ? new Date() : mdPriceDto.getEndDate());
		messageMap.put("promotionNumber", mdPriceDto.getPromotionNumber());
		messageMap.put("status", status);
		MessageSendResult result = eventMessageService.publish("ecc-promotion-price-with-status", messageMap);
		// A null result counts as success. A failed result is logged, then thrown as
		// MessagePublishFailedException, which stops the caller's write.
		if (result != null && !result.isSuccess()) {
			String errorMessage = MessageFormat.format("messageId:{0};errorMessage:{1}", result.getMessageId(), result.getErrorMessage());
			MessagePublishFailedException e = new MessagePublishFailedException(errorMessage);
			ExceptionLogger.log(e);
			throw e;
		}
	}

	/**
	 * Makes the same send-or-skip decision as sendPromotionMessageWithStatus, but the message has
	 * no status field and goes to the topic "ecc-promotioin-price", spelled as written.
	 */
	private void sendPromotionMessage(MDSkuShopPriceDto mdPriceDto, String platformSkuCode, BigDecimal defaultPrice) 
	{
		BigDecimal promotionPrice;
		if (StringUtils.isNotBlank(mdPriceDto.getPromotionNumber())) 
		{
			promotionPrice = mdPriceDto.getPromotionPrice();
		} 
		else if (!MoneyUtils.isFirstEqualToSecond(mdPriceDto.getDefaultPrice(), defaultPrice)) 
		{
			return;
		}
		else 
		{
			promotionPrice = new BigDecimal(-1);
		}
		
		Map<String, Object> messageMap = new HashMap<String, Object>();
		messageMap.put("goodsId", platformSkuCode);
		messageMap.put("shopId", mdPriceDto.getShopId());
		messageMap.put("originalPrice", mdPriceDto.getDefaultPrice());
		messageMap.put("promotionPrice", promotionPrice);
		messageMap.put("availableStartTime", mdPriceDto.getStartDate() == null ? new Date() : mdPriceDto.getStartDate());
		messageMap.put("expirationTime", mdPriceDto.getEndDate() == null ? new Date() : mdPriceDto.getEndDate());
		messageMap.put("promotionNumber", mdPriceDto.getPromotionNumber());
		
		MessageSendResult result = eventMessageService.publish("ecc-promotioin-price", messageMap);
		if (result != null && !result.isSuccess()) 
		{
			String errorMessage = MessageFormat.format("messageId:{0};errorMessage:{1}", result.getMessageId(), result.getErrorMessage());
			MessagePublishFailedException e = new MessagePublishFailedException(errorMessage);
			ExceptionLogger.log(e);
			throw e;
		}
	}

	/**
	 * Reads the cached row directly, without the warehouse or default-shop remapping that
	 * realTimePrice applies.
	 */
	public SkuShopPrice selectSkuShopPrice(String skuCode, String shopId){
		return priceCacheManager.get(skuCode + "_" + shopId);
	}

	public List<SkuShopPrice> selectLikeSkuCode(String skuCode) {
		
		return skuShopPriceMapper.selectLikeSkuCode(skuCode);
	}
	
	@Override
	public List<String> selectAllSellerSkuCode(String skuCode) {
		// Drops everything up to the first hyphen, unless the hyphen is at index 0. Example:
		// "A-123" becomes "123", which is then prefixed once per seller prefix. The mapper returns
		// which of those candidate codes have price rows.
		if(skuCode.indexOf("-")>0){
			skuCode = skuCode.substring(skuCode.indexOf("-")+1);
		}
		List<String> skuCodes = new ArrayList<String>();
		for(YHSellerPrefix yhSellerPrefix:YHSellerPrefix.values()){
			skuCodes.add(yhSellerPrefix.getDescription()+skuCode);
		}
		if(CollectionUtils.isNotEmpty(skuCodes)){
			return skuShopPriceMapper.selectAllSellerSkuCode(skuCodes);
		}else{
			return null;
		}
	}
	
	public List<String> getCsxCombineSkuShopId(String sellerSkuCode){
		return skuShopPriceMapper.getCsxCombineSkuShopId(sellerSkuCode);
	}

}
