/*
 * Keeps per-sku, per-shop stock rows and answers how much of a sku a shop can sell online, reading
 * the rows through two caches keyed "skuCode_shopId". Combined skus with limited stock have no
 * quantity of their own: their stock is derived from their component skus, and order deltas are
 * pushed onto those components. Order events, stock feeds, reserved-quantity imports and admin
 * edits write through skuShopStockMapper. Writes that go through stockChangeNotify then evict both
 * cache entries and fire a "sku-shop-stock-change" message. The batch readers run one lookup per
 * sku on the shared executors, and importStockList fans each feed line out to a pool created for
 * that call.
 */
package com.dalvotix.product.service.api.impl;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.dalvotix.common.config.ConfigManager;
import com.dalvotix.common.constants.OnSaleEnum;
import com.dalvotix.common.constants.SkuType;
import com.dalvotix.common.constants.StockType;
import com.dalvotix.common.constants.YHConfig;
import com.dalvotix.common.constants.YHSeller;
import com.dalvotix.common.constants.YHSellerPrefix;
import com.dalvotix.common.log.Logger;
import com.dalvotix.common.log.LoggerFactory;
import com.dalvotix.common.message.bridge.MessageBridgeUtils;
import com.dalvotix.common.util.DateUtil;
import com.dalvotix.common.util.FutureWaiter;
import com.dalvotix.common.util.MoneyUtils;
import com.dalvotix.product.constant.ProductTypeEnum;
import com.dalvotix.product.dto.CombineSkuItemDto;
import com.dalvotix.product.dto.CombineSkuPriceDto;
import com.dalvotix.product.dto.MDSkuShopStockDto;
import com.dalvotix.product.dto.MDSkuShopStockExDto;
import com.dalvotix.product.dto.ProductDto;
import com.dalvotix.product.dto.SkuShopStockEx;
import com.dalvotix.product.dto.StockDto;
import com.dalvotix.product.dto.StockHideDto;
import com.dalvotix.product.dto.SyncStockDto;
import com.dalvotix.product.mapper.GConvertStockMapper;
import com.dalvotix.product.mapper.GSkuVendorMapper;
import com.dalvotix.product.mapper.GSplitStockMapper;
import com.dalvotix.product.mapper.PosJournalSaleMapper;
import com.dalvotix.product.mapper.ProductDetailMapper;
import com.dalvotix.product.mapper.SkuMapper;
import com.dalvotix.product.mapper.SkuShopPriceMapper;
import com.dalvotix.product.mapper.SkuShopStockBatchMapper;
import com.dalvotix.product.mapper.SkuShopStockMapper;
import com.dalvotix.product.model.CombineSkuItem;
import com.dalvotix.product.model.GConvertStock;
import com.dalvotix.product.model.GSkuVendor;
import com.dalvotix.product.model.GSplitStock;
import com.dalvotix.product.model.PosJournalSale;
import com.dalvotix.product.model.ProductDetail;
import com.dalvotix.product.model.Shop;
import com.dalvotix.product.model.Sku;
import com.dalvotix.product.model.SkuShopPrice;
import com.dalvotix.product.model.SkuShopStock;
import com.dalvotix.product.service.api.ShopService;
import com.dalvotix.product.service.api.SkuService;
import com.dalvotix.product.service.api.SkuShopStockService;
import com.dalvotix.product.service.cache.CombinePriceCacheManager;
import com.dalvotix.product.service.cache.CombineSkuItemCacheManager;
import com.dalvotix.product.service.cache.SkuCacheManager;
import com.dalvotix.product.service.cache.StockAllCacheManager;
import com.dalvotix.product.service.cache.StockCacheManager;
import com.dalvotix.product.service.util.StockLogger;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.com.yonghui.common.exception.log.ExceptionLogger;
import javax.com.yonghui.common.exception.order.GoodsNotFoundException;
import javax.com.yonghui.common.exception.order.ReserveStockFailException;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.javatuples.Pair;
import org.javatuples.Triplet;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring singleton, so the two executor fields below are created once and shared by every caller
 * of the batch readers.
 */
@Service
public class SkuShopStockServiceImpl implements SkuShopStockService {
    private final Logger logger = LoggerFactory.getLogger(getClass());
    /**
     * Main table access; selectBySkuShop, updateBySkuShop, updateQty and insertSelective all
     * locate a row by its skuCode and shopId pair.
     */
    @Autowired
    private SkuShopStockMapper skuShopStockMapper;

    /**
     * Cache of stock rows keyed "skuCode_shopId", read for the sku a caller asks about in
     * realTimeStockInShop and realTimeStockAndHide.
     */
    @Autowired
    private StockCacheManager stockCacheManager;

    /**
     * Second cache of stock rows with the same key format, read for component skus, for the
     * duplicate-line recheck and by getShopStock; stockChangeNotify evicts it together with
     * stockCacheManager.
     */
    @Autowired
    private StockAllCacheManager stockAllCacheManager;

    /**
     * Holds the duplicate markers written by syncStock and the grouped split table cached by
     * getSplitStockMap.
     */
    @Autowired
    private RedisTemplate redisTemplate;

    @Autowired
    private GConvertStockMapper gConvertStockMapper;

    @Autowired
    private GSplitStockMapper gSplitStockMapper;

    @Autowired
    private ShopService shopService;

    @Autowired
    private SkuCacheManager skuCacheManager;

    /**
     * Keyed "skuCode_shopId"; gives the component list used when reading the stock of a combined
     * sku.
     */
    @Autowired
    private CombinePriceCacheManager combinePriceCacheManager;

    @Autowired
    private SkuService skuService;

    @Autowired
    private PosJournalSaleMapper posJournalSaleMapper;

    @Autowired
    private GSkuVendorMapper gSkuVendorMapper;

    @Autowired
    private SkuShopStockBatchMapper skuShopStockBatchMapper;

    @Autowired
    private SkuMapper skuMapper;

    @Autowired
    private ProductDetailMapper productDetailMapper;

    @Autowired
    private SkuShopPriceMapper skuShopPriceMapper;
    /**
     * Keyed by sku code alone, so the component list used when applying deltas is the same for
     * every shop.
     */
    @Autowired
    private CombineSkuItemCacheManager combineSkuItemCacheManager;

    /**
     * Appended to a platform sku code to form the separate sku, price and stock row that hold the
     * dated quantity in saveOrUpdateStockBatch, so "A100" becomes "A100-L".
     */
    public static final String EXP_SKU_POSTFIX="-L";

    /**
     * Used by realTimeStockAndHideBatch. With an unbounded LinkedBlockingQueue, ThreadPoolExecutor
     * queues tasks once its five core threads are busy instead of starting more, so the configured
     * maximum is not reached. Idle threads above the core size would be released after five
     * seconds.
     */
    ExecutorService executor = new ThreadPoolExecutor(5, ConfigManager.getInstance().getConfigInteger(YHConfig.DATA_PRODUCT_MAX_THREAD_COUNT, 100), 5,
            TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    /**
     * Five fixed threads used only by realTimeStockBatch.
     */
    ExecutorService stockBatchExecutor =  Executors.newFixedThreadPool(5);

    /**
     * Checks an order in two passes. First each line on its own: unknown stock throws
     * GoodsNotFoundException, and a quantity above real-time stock throws
     * ReserveStockFailException. Meanwhile demand is summed per "skuCode_shopId" key, and keys
     * seen more than once go into stockSet. Second, only those repeated keys are checked against
     * their summed demand. Example: two lines of sku A in shop S for 3 and 4 with 5 online each
     * pass alone, but 7 > 5 fails the second pass. Returns true or throws.
     */
    public Boolean validateOrderStock(List<StockDto> list) {
        Map<String,BigDecimal> stockMap = new HashMap<>();
        Set<String> stockSet = new HashSet<>();
        for(StockDto stock:list){
            SkuShopStock skuShopStock = new SkuShopStock();
            skuShopStock.setSkuCode(stock.getSkuCode());
            skuShopStock.setShopId(stock.getShopId());

            ProductDto productDto = skuCacheManager.get(skuShopStock.getSkuCode());

            // The display name, falling back to the sku code, is only used as the message of the
            // exceptions thrown below.
            String skuName = skuShopStock.getSkuCode();
            if(productDto!=null && StringUtils.isNotBlank(productDto.getDisplayName())){
                skuName = productDto.getDisplayName();
            }

            // May redirect the shop to a warehouse or default shop, so the first check can read a
            // different row from the stockMap key built below, which uses the line's own shop id.
            BigDecimal realTimeStock = realTimeStockInShop(stock.getSkuCode(), stock.getShopId());
            if(realTimeStock==null){
                throw new GoodsNotFoundException(skuName);
            }

            if(MoneyUtils.isFirstBiggerThanSecond(stock.getOnsaleQty(), realTimeStock)){
                 throw new ReserveStockFailException(skuName) ;
            }

            // For a combined sku with limited stock, demand is recorded on each component as line
            // qty × component qty, never on the combined sku itself. The continue skips the plain
            // accumulation below.
            if (productDto != null && SkuType.SKU_COMBINE.value().equals(productDto.getSkuType()) && StockType.STOCK_LIMIT.value().equals(productDto.getStockType())) {
                CombineSkuPriceDto combineSkuPriceDto = combinePriceCacheManager.get(skuShopStock.getSkuCode() + "_" + skuShopStock.getShopId());
                List<CombineSkuItemDto> subList = combineSkuPriceDto.getSubSkuList();
                if(subList!=null && !subList.isEmpty()){
                    for(CombineSkuItemDto dto: subList){
                        SkuShopStock stockItem = new SkuShopStock();
                        stockItem.setShopId(skuShopStock.getShopId());
                        stockItem.setSkuCode(dto.getSkuCode());

                        BigDecimal stockNum = stockMap.get(stockItem.getSkuCode()+"_"+stockItem.getShopId());
                        if(stockNum==null){
                            // First occurrence of a key only records demand; a component seen once
                            // is not rechecked, because the combined line was already checked
                            // against the minimum over its components.
                            stockMap.put(stockItem.getSkuCode()+"_"+stockItem.getShopId(),MoneyUtils.multiply(stock.getOnsaleQty(),dto.getQty()));
                        }else {
                            stockMap.put(stockItem.getSkuCode()+"_"+stockItem.getShopId(),MoneyUtils.add(stockNum,MoneyUtils.multiply(stock.getOnsaleQty(),dto.getQty())));
                            // The key joins stockSet only on the second and later occurrence,
                            // which is what limits the second pass to summed demand.
                            stockSet.add(stockItem.getSkuCode()+"_"+stockItem.getShopId());
                        }
                    }
                }
                continue;
            }

            BigDecimal stockNum = stockMap.get(stock.getSkuCode()+"_"+stock.getShopId());
            if(stockNum==null){
                stockMap.put(stock.getSkuCode()+"_"+stock.getShopId(),stock.getOnsaleQty());
            }else {
                stockMap.put(stock.getSkuCode()+"_"+stock.getShopId(),MoneyUtils.add(stockNum,stock.getOnsaleQty()));
                stockSet.add(stock.getSkuCode()+"_"+stock.getShopId());
            }

        }

        // Reads stockAllCacheManager rather than the cache used in the first pass.
        for(String skuShopStr:stockSet){
            SkuShopStock stock = stockAllCacheManager.get(skuShopStr);

            // The sku code is taken as the text before the first underscore of the key, and is
            // used only for the exception message.
            String skuName = skuShopStr.split("_")[0];
            ProductDto productDto = skuCacheManager.get(skuName);
            if(productDto!=null && StringUtils.isNotBlank(productDto.getDisplayName())){
                skuName = productDto.getDisplayName();
            }

            // A repeated key with no row, or a row whose pid is null or not positive, fails the
            // order outright.
            if(stock==null||stock.getPid()==null||stock.getPid()<=0){
                throw new ReserveStockFailException (skuName);
            }
            if (MoneyUtils.isFirstBiggerThanSecond(stockMap.get(skuShopStr),stock.calculateOnlineQty())){
                throw new ReserveStockFailException (skuName);
            }
        }

        return true;
    }

    /**
     * Applies an order-driven stock change once per distinct request. The dedup key is the MD5 of
     * dto.toString(), so two dtos whose string forms match count as the same request and the
     * second returns true with no change.
     */
    @Transactional
    public boolean syncStock(SyncStockDto dto) {
        Integer channel = dto.getChannel();
        List<StockDto> list = dto.getSkuList();

        String redisKey = DigestUtils.md5Hex(dto.toString());
        if(redisTemplate.opsForValue().get(redisKey)!=null){
            StockLogger.error("sync stock to b2c duplicate ==="+dto);
            return true;
        }

        StockLogger.log(MessageFormat.format("sale change stock ===uniqId:{0}=channel:{1}=orderflag:{2}=skulist:{3}",dto.getUniqId(),channel,dto.getOrderFlag(),dto.getSkuList()));

        // Runs before the marker is written, so if it throws, the marker is not set and the same
        // request can be applied on a retry.
        changeStockByB2C(list, dto.getOrderFlag());

        logger.info("syncStock affected lins {}", list.size());

        // Only the key's presence matters; the marker is kept for 30 days, after which an
        // identical request would be applied again.
        redisTemplate.opsForValue().set(redisKey,"1");
        redisTemplate.expire(redisKey,30, TimeUnit.DAYS);

        return true;
    }

    /**
     * Turns each line into changeStock calls with the same orderFlag. A combined sku with limited
     * stock is replaced by its components, each moved by line qty × component qty; for example 2
     * sets of a combo holding 3 of B moves B by 6. The combined row itself is not touched, and a
     * combo with no cached components changes nothing.
     */
    private void changeStockByB2C(List<StockDto> list, Integer orderFlag) {
        for(StockDto stock:list) {
            SkuShopStock skuShopStock = new SkuShopStock();
            skuShopStock.setSkuCode(stock.getSkuCode());
            skuShopStock.setShopId(stock.getShopId());

            ProductDto productDto = skuCacheManager.get(skuShopStock.getSkuCode());

            if (productDto != null && SkuType.SKU_COMBINE.value().equals(productDto.getSkuType()) && StockType.STOCK_LIMIT.value().equals(productDto.getStockType())) {
                List<CombineSkuItem> subList = combineSkuItemCacheManager.get(skuShopStock.getSkuCode());

                if(subList!=null && !subList.isEmpty()){
                    for(CombineSkuItem dto: subList){
                        SkuShopStock stockItem = new SkuShopStock();
                        stockItem.setShopId(skuShopStock.getShopId());
                        stockItem.setSkuCode(dto.getSkuCode());

                        changeStock(stockItem, MoneyUtils.multiply(stock.getOnsaleQty(),dto.getQty()), orderFlag);
                    }
                }
                continue;
            }

            changeStock(skuShopStock, stock.getOnsaleQty(), orderFlag);
        }
    }

    /**
     * Fills only the delta fields the flag names and passes the object to updateQty. Flag 0 sets
     * freeze to +qty and flag 2 sets it to −qty. Flag 1 sets freeze and onsale to −qty, flag 3
     * sets package and onsale to +qty, flag 4 sets both to −qty, and flag 5 sets onsale to −qty.
     * Any other flag still calls updateQty with all three fields unset. A null orderFlag throws at
     * the first equals.
     */
    private void changeStock(SkuShopStock skuShopStock, BigDecimal qty, Integer orderFlag) {
        if (orderFlag.equals(0)) {
            skuShopStock.setFreezeQty(qty);
        } else if (orderFlag.equals(2)) {
            skuShopStock.setFreezeQty(qty.negate());
        } else if (orderFlag.equals(1)) {
            skuShopStock.setFreezeQty(qty.negate());
            skuShopStock.setOnsaleQty(qty.negate());
        } else if (orderFlag.equals(3)) {
            skuShopStock.setPackageQty(qty);
            skuShopStock.setOnsaleQty(qty);
        } else if (orderFlag.equals(4)) {
            skuShopStock.setPackageQty(qty.negate());
            skuShopStock.setOnsaleQty(qty.negate());
        } else if (orderFlag.equals(5)) {
            skuShopStock.setOnsaleQty(qty.negate());
        }

        skuShopStockMapper.updateQty(skuShopStock);

        // Every flag that changes the online qty evicts the stock caches and sends the change
        // message. Flag 1 takes the same qty off freeze and onsale, so the online qty stays.
        if (orderFlag.equals(0) || orderFlag.equals(2) || orderFlag.equals(3) || orderFlag.equals(4) || orderFlag.equals(5)) {
            stockChangeNotify(skuShopStock.getSkuCode(), skuShopStock.getShopId());
        }

        // After a flag 0 change the row is re-read from the database, not the cache. A negative
        // online qty is only logged as a ReserveStockFailException and not thrown, so the update
        // stands.
        if (orderFlag.equals(0)) {
            SkuShopStock stock = skuShopStockMapper.selectBySkuShop(skuShopStock);
            if (stock != null && stock.getPid() != null && stock.getPid() > 0 && !MoneyUtils.isFirstBiggerThanOrEqualToZero(stock.calculateOnlineQty())) {
                ExceptionLogger.log(new ReserveStockFailException(skuShopStock.getSkuCode() + "_" + skuShopStock.getShopId()));
            }
        }
    }

    /**
     * Returns null when the shop has no stock row or a combined sku has no usable component;
     * realTimeStockBatch relies on that null.
     */
    @Override
    public BigDecimal realTimeStock(String skuCode, String shopId) {
        BigDecimal stock = realTimeStockInShop(skuCode, shopId);
        logger.debug("realTimeStock {} {} {}",skuCode,shopId,stock);
        return stock;
    }

    /**
     * For skus of the MALL or CSX_MALL seller, a non-blank shop id is swapped for its warehouse
     * id. A blank shop id with a known product falls back to the seller's default shop. The row
     * must exist in stockCacheManager even for a combined sku, otherwise null is returned.
     */
    private BigDecimal realTimeStockInShop(String skuCode, String shopId) {
        ProductDto productDto = skuCacheManager.get(skuCode);
        if(productDto!=null&&productDto.getSeller()!=null&&productDto.getSeller().getPid()!=null&&(productDto.getSeller().getPid().equals(YHSeller.MALL.getValue())||productDto.getSeller().getPid().equals(YHSeller.CSX_MALL.getValue()))&&StringUtils.isNotBlank(shopId)) {
            shopId=shopService.getWarehouseId(shopId);
        }
        if(StringUtils.isEmpty(shopId)&&productDto!=null){
            shopId = shopService.getDefaultShopBySellerId(productDto.getSeller().getPid()).getPid();
        }

        SkuShopStock stock = stockCacheManager.get(skuCode + "_" + shopId);

        if(stock==null||stock.getPid()==null||stock.getPid()<=0){
            return null;
        }

        // A combined sku with limited stock can sell as many sets as its scarcest component
        // allows: each component's online qty ÷ its per-set qty, then the minimum. Example: A
        // needs 2 with 10 online → 5, B needs 1 with 3 online → 3, so the result is 3.
        if (productDto != null&&SkuType.SKU_COMBINE.value().equals(productDto.getSkuType()) && StockType.STOCK_LIMIT.value().equals(productDto.getStockType())) {
            List<BigDecimal> stockList = new ArrayList<>();
            CombineSkuPriceDto combineSkuPriceDto = combinePriceCacheManager.get(skuCode + "_" + shopId);
            if(combineSkuPriceDto!=null&&StringUtils.isNotBlank(combineSkuPriceDto.getSkuCode())){
                List<CombineSkuItemDto> subList = combineSkuPriceDto.getSubSkuList();
                if(subList!=null&&!subList.isEmpty()){
                    for(CombineSkuItemDto dto: subList){
                        SkuShopStock stockDto = stockAllCacheManager.get(dto.getSkuCode() + "_" + shopId);
                        // Components without a valid row are skipped rather than counted as zero,
                        // so they do not lower the minimum.
                        if(stockDto!=null&&stockDto.getPid()!=null&&stockDto.getPid()>0){
                            BigDecimal onlineQty = stockDto.calculateOnlineQty();
                            stockList.add(MoneyUtils.divide(onlineQty, dto.getQty()));
                        }
                    }

                    if(stockList!=null&&!stockList.isEmpty()){
                        return Collections.min(stockList);
                    }
                }
            }
            // Reached when the combo price entry is missing or blank or no component had a row;
            // the combined sku is then treated as having no stock.
            return null;
        }

        // For any other sku the cached row's own online qty is the answer.
        return stock.calculateOnlineQty();
    }

    @Override
    public StockHideDto realTimeStockAndHide(String skuCode, String shopId){
        ProductDto productDto = skuCacheManager.get(skuCode);
        if(productDto!=null&&productDto.getSeller()!=null&&productDto.getSeller().getPid()!=null&&(productDto.getSeller().getPid().equals(YHSeller.MALL.getValue())||productDto.getSeller().getPid().equals(YHSeller.CSX_MALL.getValue()))&&StringUtils.isNotBlank(shopId)) {
            shopId=shopService.getWarehouseId(shopId);
        }

        SkuShopStock stock = stockCacheManager.get(skuCode + "_" + shopId);

        if(stock==null||stock.getPid()==null||stock.getPid()<=0){
            return null;
        }

        StockHideDto result = new StockHideDto();
        result.setAutoHide(stock.getAutoHide());
        // Derived from the row's isCommon and isCommodity flags via getProductTypeEnum below.
        result.setProductType(getProductTypeEnum(stock));
        result.setMinExpDate(stock.getMinExpDate());
        result.setMinOosDate(stock.getMinOosDate());

        Map<String, Object> dataExt = new HashMap<>();

        // 最小起订量
        if (stock.getMoq() != null && MoneyUtils.isBiggerThanZero(stock.getMoq())) {
            // A moq that is null, zero or negative is shown as 1, so dataExt always carries
            // "minNum".
            dataExt.put("minNum",MoneyUtils.displayInt(stock.getMoq()));
        }else {
            dataExt.put("minNum",MoneyUtils.displayInt(new BigDecimal(1)));
        }

        // 步长库存
        if (stock.getStep() != null && MoneyUtils.isBiggerThanZero(stock.getStep())) {
            // The step falls back to 1 the same way, so "minQtyNum" is always present too.
            dataExt.put("minQtyNum",MoneyUtils.displayInt(stock.getStep()));
        }else {
            dataExt.put("minQtyNum",MoneyUtils.displayInt(new BigDecimal(1)));
        }

        // 销售规格单位
        if (productDto != null) {
            if (productDto.getUnit() != null) {
                dataExt.put("unit", productDto.getUnit());
            }
        }
        result.setDataExt(dataExt);

        // Same component minimum as in realTimeStockInShop. For a combo the returned qty comes
        // from the components, while the hide fields and dataExt above come from the combo's own
        // row.
        if (productDto != null&&SkuType.SKU_COMBINE.value().equals(productDto.getSkuType()) && StockType.STOCK_LIMIT.value().equals(productDto.getStockType())) {
            List<BigDecimal> stockList = new ArrayList<>();
            CombineSkuPriceDto combineSkuPriceDto = combinePriceCacheManager.get(skuCode + "_" + shopId);
            if(combineSkuPriceDto!=null&&StringUtils.isNotBlank(combineSkuPriceDto.getSkuCode())){
                List<CombineSkuItemDto> subList = combineSkuPriceDto.getSubSkuList();
                if(subList!=null&&!subList.isEmpty()){
                    for(CombineSkuItemDto dto: subList){
                        SkuShopStock stockDto = stockAllCacheManager.get(dto.getSkuCode() + "_" + shopId);
                        if(stockDto!=null&&stockDto.getPid()!=null&&stockDto.getPid()>0){
                            BigDecimal onlineQty = stockDto.calculateOnlineQty();
                            stockList.add(MoneyUtils.divide(onlineQty, dto.getQty()));
                            // Only when the combo's expiration flag equals 1 do the dates become
                            // the earliest min exp and min oos dates across the combo row and
                            // every component that has them.
                            if(productDto.getExpiration().equals(1)){
                                if(stockDto.getMinExpDate()!=null&&(result.getMinExpDate()==null||result.getMinExpDate().getTime()>stockDto.getMinExpDate().getTime())){
                                    result.setMinExpDate(stockDto.getMinExpDate());
                                }

                                if(stockDto.getMinOosDate()!=null&&(result.getMinOosDate()==null||result.getMinOosDate().getTime()>stockDto.getMinOosDate().getTime())){
                                    result.setMinOosDate(stockDto.getMinOosDate());
                                }
                            }
                        }
                    }
                }
            }

            if(stockList!=null&&!stockList.isEmpty()){
                result.setQty(Collections.min(stockList));
                return result;
            }
            // A combo with no usable component returns null, discarding the dataExt already built.
            return null;
        }

        result.setQty(stock.calculateOnlineQty());
        return result;
    }

    /**
     * Setting DATA_PRODUCT_ENABLE_THREAD_POOL to 0 runs the lookups one by one on the calling
     * thread; otherwise they run on stockBatchExecutor. The sequential path leaves out skus with
     * no stock, while the pooled path keeps them with a null value.
     */
    public Map<String, BigDecimal> realTimeStockBatch(List<String> list, String shopId) {
        if(ConfigManager.getInstance().getConfigLong(YHConfig.DATA_PRODUCT_ENABLE_THREAD_POOL, 1L).equals(0L)) {
            Map<String, BigDecimal> stockMap = new HashMap<String, BigDecimal>();
            for (String skuCode : list) {
                BigDecimal qty = realTimeStock(skuCode, shopId);
                if (qty != null) {
                    stockMap.put(skuCode, qty);
                }
            }
            return stockMap;
        }

        // One FutureTask per sku in input order; each returns its sku code paired with the qty,
        // which may be null.
        List<FutureTask<Pair<String,BigDecimal>>> futureTasks= Lists.newArrayListWithCapacity(list.size());
        for(String skuCode: list){
            FutureTask<Pair<String,BigDecimal>> futureTask = new FutureTask<>(new Callable<Pair<String,BigDecimal>>() {
                @Override
                public Pair<String,BigDecimal> call() {
                    BigDecimal qty = realTimeStock(skuCode, shopId);
                    return new  Pair(skuCode,qty);
                }
            });
            stockBatchExecutor.submit(futureTask);
            futureTasks.add(futureTask);
        }

        Map<String, BigDecimal> resultMap= Maps.newHashMapWithExpectedSize(list.size());
        try {
            // FutureWaiter yields, per future, the future, its result and any RuntimeException it
            // raised.
            List<Triplet<Future<Pair<String,BigDecimal>>,Pair<String,BigDecimal>,RuntimeException>> currentResults =
                    new FutureWaiter().awaitFutures(futureTasks.toArray(new Future[]{}));

            for(Triplet<Future<Pair<String,BigDecimal>>,Pair<String,BigDecimal>,RuntimeException> triplet:currentResults){
                // The first failed lookup is rethrown after logging in the catch below, and
                // results already gathered for other skus are discarded.
                if(triplet.getValue2()!=null){
                    throw triplet.getValue2();
                }else {
                    // The pair's first value is the sku code from the input list, so in this path
                    // a sku with no stock is kept with a null value.
                    if(triplet.getValue1().getValue0()!=null){
                        resultMap.put(triplet.getValue1().getValue0(), triplet.getValue1().getValue1());
                    }
                }
            }

            return resultMap;
        } catch (Exception ex) {
            ExceptionLogger.log(ex);
            throw ex;
        }
    }

    /**
     * Same structure as realTimeStockBatch, but per sku it returns realTimeStockAndHide results
     * and runs on the shared executor. The sequential path drops skus with no stock; the pooled
     * path keeps them with null.
     */
    public Map<String, StockHideDto> realTimeStockAndHideBatch(List<String> list, String shopId) {
        if(ConfigManager.getInstance().getConfigLong(YHConfig.DATA_PRODUCT_ENABLE_THREAD_POOL, 1L).equals(0L)) {
            Map<String, StockHideDto> stockMap = new HashMap<String, StockHideDto>();
            for (String skuCode : list) {
                StockHideDto stockHide = realTimeStockAndHide(skuCode, shopId);
                if (stockHide != null) {
                    stockMap.put(skuCode, stockHide);
                }
            }
            return stockMap;
        }

        List<FutureTask<Pair<String,StockHideDto>>> futureTasks= Lists.newArrayListWithCapacity(list.size());
        for(String skuCode: list){
            FutureTask<Pair<String,StockHideDto>> futureTask = new FutureTask<>(new Callable<Pair<String,StockHideDto>>() {
                @Override
                public Pair<String,StockHideDto> call() {
                    StockHideDto stockHide = realTimeStockAndHide(skuCode, shopId);
                    return new  Pair(skuCode,stockHide);
                }
            });
            executor.submit(futureTask);
            futureTasks.add(futureTask);
        }

        Map<String, StockHideDto> resultMap= Maps.newHashMapWithExpectedSize(list.size());
        try {
            List<Triplet<Future<Pair<String,StockHideDto>>,Pair<String,StockHideDto>,RuntimeException>> currentResults =
                    new FutureWaiter().awaitFutures(futureTasks.toArray(new Future[]{}));

            for(Triplet<Future<Pair<String,StockHideDto>>,Pair<String,StockHideDto>,RuntimeException> triplet:currentResults){
                if(triplet.getValue2()!=null){
                    throw triplet.getValue2();
                }else {
                    if(triplet.getValue1().getValue0()!=null){
                        resultMap.put(triplet.getValue1().getValue0(), triplet.getValue1().getValue1());
                    }
                }
            }

            return resultMap;
        } catch (Exception ex) {
            ExceptionLogger.log(ex);
            throw ex;
        }
    }

    /**
     * Reads the whole conversion table on every call and groups its rows by parent sku code. The
     * raw feed sku code is the lookup key later in operateSyncStock.
     */
    private Map<String, List<GConvertStock>> getConvertStockMap() {
        Map<String, List<GConvertStock>> mapConvert =new HashMap<String, List<GConvertStock>>();

        List<GConvertStock> listConvert = gConvertStockMapper.selectAll();
        if(listConvert != null && !listConvert.isEmpty()){
            for(GConvertStock convertStock : listConvert){
                List<GConvertStock> listMap = mapConvert.get(convertStock.getParentSkuCode());
                if(listMap == null){
                    listMap = new ArrayList<GConvertStock>();
                    mapConvert.put(convertStock.getParentSkuCode(), listMap);
                }
                listMap.add(convertStock);
            }
        }
        return mapConvert;
    }

    /**
     * Groups the whole split table by decomposed sku code and caches the map in Redis under
     * "GSplitStock_All" for two hours. Edits to that table can take up to two hours to be seen
     * unless the key is removed. An empty map is stored but not treated as a hit, so an empty
     * table is re-read on every call.
     */
    private Map<String, List<GSplitStock>> getSplitStockMap() {
        String key = "GSplitStock_All";
        Map<String, List<GSplitStock>> mapSplit = (Map<String, List<GSplitStock>>) redisTemplate.opsForValue().get(key);
        if(mapSplit != null && !mapSplit.isEmpty()){
            return mapSplit;
        }
        mapSplit = new HashMap<String,List<GSplitStock>>();
        List<GSplitStock> listSplit = gSplitStockMapper.selectAll();
        if(listSplit != null && !listSplit.isEmpty()){
            for(GSplitStock splitStock : listSplit){
                List<GSplitStock> listMap = mapSplit.get(splitStock.getDecomSkuCode());
                if(listMap == null){
                    listMap = new ArrayList<GSplitStock>();
                    mapSplit.put(splitStock.getDecomSkuCode(), listMap);
                }
                listMap.add(splitStock);
            }
        }
        redisTemplate.opsForValue().set(key, mapSplit);
        redisTemplate.expire(key,2,TimeUnit.HOURS);

        return mapSplit;
    }

    /**
     * Upserts a plain stock row, filling syncTime with now when the caller left it unset. An
     * existing row whose syncCtl equals 1 is left untouched. Other existing rows are updated and
     * notified. A new row is inserted delisted, with autoHide 1 for HYD and MALL shops, and no
     * notification is sent for an insert.
     */
    private void saveOrUpdateOnsaleQty(SkuShopStock stock){
        SkuShopStock stockDb = skuShopStockMapper.selectBySkuShop(stock);
        if(stock.getSyncTime()==null){
            stock.setSyncTime(new Date());
        }
        if (stockDb != null) {
            if(new Integer(1).equals(stockDb.getSyncCtl())){
                return;
            }
            skuShopStockMapper.updateBySkuShop(stock);

            stockChangeNotify(stock.getSkuCode(), stock.getShopId());
        }else{
            Shop shop = shopService.getAnyShopById(stock.getShopId());
            if(shop != null && shop.getSellerId()!=null && (shop.getSellerId().equals(YHSeller.HYD.getValue()) || shop.getSellerId().equals(YHSeller.MALL.getValue()))) {
                stock.setAutoHide(1); //默认设置为自动隐藏
            }
            stock.setStatus(OnSaleEnum.DELIST.value());
            skuShopStockMapper.insertSelective(stock);
        }
    }

    /**
     * Updates by skuCode and shopId with the caller's fields, then evicts and messages; returns
     * the mapper's row count.
     */
    public int setOnsaleQty(SkuShopStock stock) {
        StockLogger.log("b2c change stock =="+ JSON.toJSONString(stock));
        int result = skuShopStockMapper.updateBySkuShop(stock);
        stockChangeNotify(stock.getSkuCode(), stock.getShopId());
        return result;
    }

    @Override
    public void syncPosStock(SkuShopStock stock){
        StockLogger.log("pos change stock =="+ JSON.toJSONString(stock));
        skuShopStockMapper.updateQty(stock);
        stockChangeNotify(stock.getSkuCode(), stock.getShopId());
    }

    /**
     * Rewrites each caller-supplied sku code in place by prefixing the MALL seller prefix, then
     * upserts it without the time-ordering checks of operateSyncStock.
     */
    public void syncWmsStockList_old(List<SkuShopStock> list){
        if(CollectionUtils.isNotEmpty(list)) {
            StockLogger.log("sync wms stock old==" + JSON.toJSONString(list));
            for(SkuShopStock stock:list){
                stock.setSkuCode(YHSellerPrefix.MALL.getDescription()+stock.getSkuCode());
                saveOrUpdateOnsaleQty(stock);
            }
        }
    }

    @Override
    public void syncWmsStockList(List<SkuShopStockEx> list){
        if(CollectionUtils.isNotEmpty(list)){
            StockLogger.log("sync wms stock=="+ JSON.toJSONString(list));

            for (SkuShopStockEx stock : list){
                String platformSkuCode = skuService.generatePlatformSkuCode(stock.getSkuCode(), stock.getShopId());
                if (StringUtils.isBlank(platformSkuCode)) {
                    continue;
                }

                stock.setSkuCode(platformSkuCode);
                stock.setSyncTime(new Date());

                if (StringUtils.isBlank(stock.getOosDate())) {
                    saveOrUpdateOnsaleQty(stock);
                } else {
                    saveOrUpdateStockBatch(stock);
                }
            }
        }
    }

    /**
     * Returns the number of submitted lines, 0 for an empty list, or -1 as soon as any line's task
     * failed. Lines skipped inside operateSyncStock count as successes. The split and conversion
     * maps are loaded once and shared by all tasks. Each call uses its own five-thread pool, which
     * is shut down before results are read.
     */
    public int importStockList(List<MDSkuShopStockDto> list) {
        int i = 0;
        // Both lookup maps are built before the empty-list check, so an empty call still reads the
        // conversion table and the split cache.
        Map<String, List<GSplitStock>> mapSplit = getSplitStockMap();
        Map<String, List<GConvertStock>> mapConvert = getConvertStockMap();

        if (CollectionUtils.isNotEmpty(list)) {
            StockLogger.log("sync md stock ==" + JSON.toJSONString(list));
            // A new pool per call, separate from the shared executors, so a large import does not
            // queue behind stock reads.
            ExecutorService executorSkuStock = Executors.newFixedThreadPool(5);
            List<Future<Pair<String, Integer>>> resultList = new ArrayList<>();


            for (MDSkuShopStockDto mdStockDto : list) {
                // Exceptions are caught inside the task and turned into status 0, so future.get()
                // below normally returns a pair instead of throwing.
                Callable<Pair<String, Integer>> futureTask = () -> {
                    try {
                        operateSyncStock(mdStockDto, mapSplit, mapConvert);
                    } catch (Exception e1) {
                        ExceptionLogger.log(e1);
                        return new Pair(mdStockDto.getSkuCode() + "_" + mdStockDto.getShopId(), 0);
                    }
                    return new Pair(mdStockDto.getSkuCode() + "_" + mdStockDto.getShopId(), 1);
                };
                resultList.add(executorSkuStock.submit(futureTask));
                i++;
            }

            // shutdown lets the queued tasks finish; the loop then polls isTerminated without
            // sleeping until every task has ended, so every future is done when read.
            executorSkuStock.shutdown();
            while (true) {
                if (executorSkuStock.isTerminated()) {
                    break;
                }
            }
            // 判断结果
            if (CollectionUtils.isNotEmpty(resultList)) {
                for (Future<Pair<String, Integer>> future : resultList) {
                    if (future.isDone()) {
                        try {
                            Pair<String, Integer> value = future.get();
                            Integer status = value.getValue1();
                            // The first line with status 0, in submission order, ends the scan and
                            // returns -1; the other lines have still been applied.
                            if (status == 0) {
                                i = -1;
                                return i;
                            }
                        } catch (InterruptedException e) {
                            i = -1;
                            e.printStackTrace();
                            return i;
                        } catch (ExecutionException e) {
                            i = -1;
                            e.printStackTrace();
                            return i;
                        }
                    }
                }
            }
        }
        return i;
    }

    private void operateSyncStock(MDSkuShopStockDto mdStockDto, Map<String, List<GSplitStock>> mapSplit, Map<String, List<GConvertStock>> mapConvert) {
        // Feed sku codes are mapped to platform codes per shop; a line with no platform code, and
        // so no sku there, is ignored without error.
        String platformSkuCode = skuService.generatePlatformSkuCode(mdStockDto.getSkuCode(), mdStockDto.getShopId());
        if(StringUtils.isBlank(platformSkuCode)){
            return;
        }

        SkuShopStock stock = new SkuShopStock();
        stock.setSkuCode(platformSkuCode);
        stock.setShopId(mdStockDto.getShopId());
        stock.setOnsaleQty(mdStockDto.getQty());
        stock.setSyncTime(mdStockDto.getUpdateTime());

        // An existing row is skipped when its syncCtl equals 1, or when the feed time is not newer
        // than the stored syncTime. Equal times are skipped too, so replaying the same feed
        // changes nothing. A missing time on either side disables this check.
        SkuShopStock stockDb = skuShopStockMapper.selectBySkuShop(stock);
        if(stockDb!=null){
            if(new Integer(1).equals(stockDb.getSyncCtl())){
                return;
            }
            if(stock.getSyncTime()!=null&&stockDb.getSyncTime()!=null&&stock.getSyncTime().getTime()<=stockDb.getSyncTime().getTime()){
                return;
            }
        }

        GSkuVendor gSkuVendorDb = gSkuVendorMapper.selectBySkuShop(stock.getSkuCode(), stock.getShopId());
        // Vendor rows with runType "1" keep their stock out of this feed entirely, including the
        // derived split and conversion rows below.
        if(gSkuVendorDb!=null&&"1".equals(gSkuVendorDb.getRunType())){
            return;
        }

        saveOrUpdateOnsaleQty(stock);

        // Derived rows are looked up by the raw feed sku code, not the platform code, and are
        // written through saveOrUpdateOnsaleQty, which does not repeat the time check above.
        List<GSplitStock> listSplit = mapSplit.get(mdStockDto.getSkuCode());
        if(CollectionUtils.isNotEmpty(listSplit)){
            String parentShopId = shopService.getAnyShopById(mdStockDto.getShopId()).getParentShopId();
            for(GSplitStock splitStock : listSplit){
                //拆分sku库存
                if(splitStock.getSapArea().equals(parentShopId)) {
                    SkuShopStock stockSplit = new SkuShopStock();
                    String platformSplitSkuCode = skuService.generatePlatformSkuCode(splitStock.getSplitSkuCode(), mdStockDto.getShopId());
                    if(StringUtils.isBlank(platformSplitSkuCode)){
                        continue;
                    }
                    stockSplit.setSkuCode(platformSplitSkuCode);
                    stockSplit.setShopId(mdStockDto.getShopId());
                    stockSplit.setOnsaleQty(MoneyUtils.divide(mdStockDto.getQty(), splitStock.getDecomNum()));
                    stockSplit.setSyncTime(mdStockDto.getUpdateTime());

                    saveOrUpdateOnsaleQty(stockSplit);
                }
            }
        }
        List<GConvertStock> listConvert = mapConvert.get(mdStockDto.getSkuCode());
        if(CollectionUtils.isNotEmpty(listConvert)){
            for(GConvertStock convertStock : listConvert){
                //组合商品转换sku库存
                SkuShopStock stockConvert = new SkuShopStock();
                String platformConvertSkuCode = skuService.generatePlatformSkuCode(convertStock.getChildSkuCode(), mdStockDto.getShopId());
                if(StringUtils.isBlank(platformConvertSkuCode)){
                    continue;
                }
                stockConvert.setSkuCode(platformConvertSkuCode);
                stockConvert.setShopId(mdStockDto.getShopId());
                // Each converted child gets feed qty × the conversion qty, so 3 with qty 4 gives
                // 12.
                stockConvert.setOnsaleQty(MoneyUtils.multiply(mdStockDto.getQty(), convertStock.getQty()));
                stockConvert.setSyncTime(mdStockDto.getUpdateTime());

                saveOrUpdateOnsaleQty(stockConvert);
            }
        }
    }

    @Transactional
    public int importReservedQty(List<MDSkuShopStockDto> list) {
        int i = 0;
        try {
            if(CollectionUtils.isNotEmpty(list)) {
                for(MDSkuShopStockDto mdStockDto:list){
                    SkuShopStock stock = new SkuShopStock();
                    stock.setSkuCode(mdStockDto.getSkuCode());
                    stock.setShopId(mdStockDto.getShopId());
                    stock.setReservedQty(mdStockDto.getQty());
                    skuShopStockMapper.updateBySkuShop(stock);
                    i++;

                    stockChangeNotify(mdStockDto.getSkuCode(), mdStockDto.getShopId());
                }
            }
        } catch (Exception ex) {
            ExceptionLogger.log(ex);
            throw new IllegalArgumentException("刷打折枪预占库存失败");
        }
        return i;
    }

    @Transactional
    public int syncReservedQty(List<MDSkuShopStockExDto> list) {
        int i = 0;
        try {
            if(CollectionUtils.isNotEmpty(list)) {
                for (MDSkuShopStockExDto mdStockDto:list){
                    SkuShopStock stock = new SkuShopStock();
                    stock.setSkuCode(mdStockDto.getSkuCode());
                    stock.setShopId(mdStockDto.getShopId());
                    stock.setReservedQty(mdStockDto.getQty());
                    // Updates the presale and regular reserved quantities through one mapper call,
                    // then marks the journal rows named in pk.
                    skuShopStockMapper.updatePresaleReservedQtyAndReservedQty(stock);
                    // pk holds comma-separated "sheetId|serialId" entries, so "S1|5,S2|7" marks
                    // two journal rows with status 1. The pipe is escaped because split takes a
                    // regular expression. An entry without a pipe or with a non-numeric serial
                    // throws and rolls back the whole list.
                    String[] pkList = mdStockDto.getPk().split(",");
                    for (String val: pkList) {
                        String[] split = val.split("\\|");
                        PosJournalSale sale = new PosJournalSale();
                        sale.setSheetId(split[0]);
                        sale.setSerialId(Long.valueOf(split[1]));
                        sale.setStatus(1);
                        posJournalSaleMapper.updateByPrimaryKeySelective(sale);
                    }
                    i++;

                    stockChangeNotify(mdStockDto.getSkuCode(), mdStockDto.getShopId());
                }
            }
        } catch (Exception ex) {
            ExceptionLogger.log(ex);
            throw new IllegalArgumentException("同步售前售后打折抢库存失败");
        }
        return i;
    }

    /**
     * Both caches are evicted before the message, so a reader reacting to the message loads the
     * row again from the database.
     */
    private void stockChangeNotify(String skuCode, String shopId) {
        stockCacheManager.remove(skuCode + "_" + shopId);
        stockAllCacheManager.remove(skuCode + "_" + shopId);

        sendMessageBridge(skuCode, shopId);
    }

    private void sendMessageBridge(String skuCode, String shopId) {
        HashMap<String, Object> messageParamValues = new HashMap<>();
        messageParamValues.put("skuCode", skuCode);
        messageParamValues.put("shopId", shopId);
        // A failing message is only logged, so it never undoes or aborts the stock write that
        // triggered it.
        try {
            MessageBridgeUtils.fireMessage("sku-shop-stock-change", messageParamValues);
        } catch (Exception e) {
            ExceptionLogger.log(e);
        }
    }

    public List<SkuShopStock> selectBySkuCode(String skuCode) {
        return skuShopStockMapper.selectBySkuCode(skuCode);
    }

    @Transactional
    public int updateSafeQty(List<SkuShopStock> list) {
        int i=0;
        try {
            if(CollectionUtils.isNotEmpty(list)) {
                for(SkuShopStock skuShopStock:list){
                    skuShopStockMapper.updateSafeQty(skuShopStock);
                    i++;
                }
            }
        } catch (Exception ex) {
            ExceptionLogger.log(ex);
            throw new IllegalArgumentException("更新安全库存失败");
        }
        return i;
    }

    /**
     * Starts from 1000000000, which is also what an empty list returns. Pairs without a stock row
     * or an onsale qty are left out.
     */
    public BigDecimal getMinOnsaleQty(List<SkuShopStock> list) {
        BigDecimal result = new BigDecimal(1000000000);
        for(SkuShopStock skuShopStock:list){
            // Reads rows from the database rather than the caches, so it reflects writes not yet
            // seen by the caches.
            SkuShopStock stock = skuShopStockMapper.selectBySkuShop(skuShopStock);
            if (stock != null && stock.getOnsaleQty() != null) {
                result = result.min(stock.getOnsaleQty());
            }
        }
        return result;
    }

    /**
     * Returns 0 without writing when the stock, its shop id or its sku code is null. Status 1 sets
     * reservedQty to -10000000 and any other status sets it to zero. No cache eviction or message
     * follows.
     */
    public int setReservedQty(SkuShopStock stock, Integer status) {
        if(stock == null || stock.getShopId() == null || stock.getSkuCode() == null) {
            return 0;
        }
        SkuShopStock param = new SkuShopStock();
        param.setShopId(stock.getShopId());
        param.setSkuCode(stock.getSkuCode());
        param.setReservedQty(status == 1 ? new BigDecimal(-10000000) : BigDecimal.ZERO);

        return skuShopStockMapper.updateBySkuShop(param);
    }

    @Override
    public SkuShopStock getShopStock(String skuCode, String shopId) {
        return stockAllCacheManager.get(skuCode + "_" + shopId);
    }

    @Transactional
    public int updatSkuShopStock(List<SkuShopStock> list){
        int i=0;
        try {
            if(CollectionUtils.isNotEmpty(list)) {
                for(SkuShopStock skuShopStock:list){
                    skuShopStockMapper.updateBySkuShop(skuShopStock);
                    i++;
                }
            }
        } catch (Exception ex) {
            ExceptionLogger.log(ex);
            throw new IllegalArgumentException("更新失败");
        }
        return i;
    }

    /**
     * The caches are evicted and the message fired before the update runs; the returned value is
     * the mapper's row count.
     */
    public int setPresaleReservedQty(SkuShopStock stock){
        StockLogger.log("b2c change presaleReservedQty =="+ JSON.toJSONString(stock));
        stockChangeNotify(stock.getSkuCode(), stock.getShopId());
        return skuShopStockMapper.updateBySkuShop(stock);
    }

    public int updatSkuShopStock(SkuShopStock stock){
        StockLogger.log("b2c change qty =="+ JSON.toJSONString(stock));
        stockChangeNotify(stock.getSkuCode(), stock.getShopId());
        return skuShopStockMapper.updateBySkuShop(stock);
    }

    @Transactional
    public int updateProductType(List<SkuShopStock> list, Integer type, Integer status){
        int i=0;
        try {
            if(CollectionUtils.isNotEmpty(list)) {
                for(SkuShopStock stock:list){
                    SkuShopStock record = new SkuShopStock();
                    record.setSkuCode(stock.getSkuCode());
                    record.setShopId(stock.getShopId());
                    if(type == 0){
                        record.setIsCommon(status == 1);
                    }else{
                        record.setIsCommodity(status == 1);
                    }
                    skuShopStockMapper.updateBySkuShop(record);
                    i++;
                }
            }
        } catch (Exception ex) {
            ExceptionLogger.log(ex);
            throw new IllegalArgumentException("更新失败");
        }
        return i;
    }

    @Override
    public ProductTypeEnum getProductTypeEnum(SkuShopStock stock){
        if(stock.getIsCommon() == null || stock.getIsCommodity() == null){
            return ProductTypeEnum.COMMON;
        }

        if(stock.getIsCommon() && stock.getIsCommodity()){
            return ProductTypeEnum.COMMONCOMPANY_COMMODITY;
        }else if(stock.getIsCommon()){
            return ProductTypeEnum.COMMON_COMPANY;
        }else if (stock.getIsCommodity()){
            return ProductTypeEnum.COMMODITY;
        }else {
            return  ProductTypeEnum.COMMON;
        }
    }

    public List<String> selectBracketShopIdListBySkuCode(String skuCode) {
        return skuShopStockMapper.selectBracketShopIdListBySkuCode(skuCode);
    }

    public int updateMoq(SkuShopStock stock) {
        return skuShopStockMapper.updateMoq(stock);
    }

    private void saveOrUpdateStockBatch(SkuShopStockEx stock){
        // The first part upserts the plain row from onsaleQty. It updates only when syncCtl is not
        // 1 and the qty actually changed, and it inserts the row delisted when it is missing,
        // without notification.
        int result = 0;
        if (stock.getOnsaleQty() != null) {
            SkuShopStock stockDb = skuShopStockMapper.selectBySkuShop(stock);

            if (stockDb != null) {
                if (!new Integer(1).equals(stockDb.getSyncCtl()) && !MoneyUtils.isFirstEqualToSecond(stock.getOnsaleQty(), stockDb.getOnsaleQty())) {
                    skuShopStockMapper.updateBySkuShop(stock);

                    stockChangeNotify(stock.getSkuCode(), stock.getShopId());
                }
            } else {
                stock.setStatus(OnSaleEnum.DELIST.value());
                skuShopStockMapper.insertSelective(stock);
            }
        }

        // The second part writes the dated quantity to the "-L" row, and it needs cp_onsaleQty
        // plus non-blank oos and exp dates. The caller's object is mutated in place: its sku code,
        // onsaleQty and dates now describe the "-L" row.
        if (stock.getCp_onsaleQty() != null && StringUtils.isNotBlank(stock.getOosDate()) && StringUtils.isNotBlank(stock.getExpDate())) {
            String expSkuCode = stock.getSkuCode() + EXP_SKU_POSTFIX;
            String skuCode = stock.getSkuCode();
            stock.setSkuCode(expSkuCode);

            SkuShopStock stockDb = skuShopStockMapper.selectBySkuShop(stock);

            stock.setOnsaleQty(stock.getCp_onsaleQty());
            stock.setMinOosDate(DateUtil.getDateFromString(stock.getOosDate()));
            stock.setMinExpDate(DateUtil.getDateFromString(stock.getExpDate()));
            if (stockDb != null) {
                if (!new Integer(1).equals(stockDb.getSyncCtl())) {
                    skuShopStockMapper.updateBySkuShop(stock);
                    stockChangeNotify(stock.getSkuCode(), stock.getShopId());
                }
            } else {
                stock.setStatus(OnSaleEnum.DELIST.value());
                result = skuShopStockMapper.insertSelective(stock);
            }

            // result stays 0 on the update path, so the sku, detail and price copies run only when
            // the "-L" row was just inserted.
            if(result>0) {
                copySkuToExpSku(skuCode);
                copySkuPriceToExpSku(skuCode, stock.getShopId());
            }
        }
    }

    @Override
    public void copySkuToExpSku(String skuCode) {
        String expSkuCode = skuCode + EXP_SKU_POSTFIX;
        Sku originalSku = skuMapper.getSkuByCode(skuCode);
        if(originalSku!=null){
            Sku expSku = skuMapper.getSkuByCode(expSkuCode);
            if(expSku==null||StringUtils.isBlank(expSku.getSkuCode())) {
                originalSku.setSkuCode(expSkuCode);
                originalSku.setExpiration(1);
                originalSku.setDisplayCategoryId(null);
                originalSku.setSellerDisplayCategoryId(null);
                originalSku.setUpdateBy("b2c");
                originalSku.setUpdateTime(new Date());
                originalSku.setCreateBy("b2c");
                originalSku.setCreateTime(new Date());
                skuMapper.insertSelective(originalSku);

                ProductDetail originalProductDetail =  productDetailMapper.selectBySkuCode(skuCode);
                if(originalProductDetail!=null){
                    ProductDetail productDetail = productDetailMapper.selectBySkuCode(expSkuCode);
                    if(productDetail==null||StringUtils.isBlank(productDetail.getSkuCode())) {
                        originalProductDetail.setSkuCode(expSkuCode);
                        originalProductDetail.setUpdateBy("b2c");
                        originalProductDetail.setUpdateTime(new Date());
                        originalProductDetail.setCreateBy("b2c");
                        originalProductDetail.setCreateTime(new Date());
                        productDetailMapper.insertSelective(originalProductDetail);
                    }
                }
            }
        }
    }

    @Override
    public void copySkuPriceToExpSku(String skuCode, String shopId) {
        String expSkuCode = skuCode + EXP_SKU_POSTFIX;

        SkuShopPrice priceParams = new SkuShopPrice();
        priceParams.setSkuCode(skuCode);
        priceParams.setShopId(shopId);

        SkuShopPrice originalPrice = skuShopPriceMapper.selectBySkuShop(priceParams);
        if(originalPrice!=null){
            priceParams.setSkuCode(expSkuCode);
            SkuShopPrice expPrice = skuShopPriceMapper.selectBySkuShop(priceParams);
            if(expPrice==null||StringUtils.isBlank(expPrice.getSkuCode())) {
                originalPrice.setSkuCode(expSkuCode);
                skuShopPriceMapper.insertSelective(originalPrice);
            }
        }
    }
}
