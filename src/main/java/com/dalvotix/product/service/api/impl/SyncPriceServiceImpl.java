/*
 * Pulls shop prices from an external price service over HTTP and stores each SKU price through
 * skuShopPriceService.importPrice. Incremental sync visits every configured or cached shop and
 * makes two requests per shop, one with flag 0 and one with flag 11. Each request resumes from the
 * lastSerialId in that shop's ShopPriceSerial row and saves the returned serial for the next run.
 * syncPrice runs shops on the shared five-thread executor behind one Redis key per shop, while the
 * older variant uses its own pool, waits for it and returns a failure summary. Full sync seeds the
 * serial rows, and the per-SKU methods fetch named SKUs to return or import them.
 */
package com.dalvotix.product.service.api.impl;

import com.alibaba.fastjson.JSON;
import com.google.common.base.Function;
import com.google.common.collect.Lists;
import com.dalvotix.common.config.ConfigManager;
import com.dalvotix.common.log.Logger;
import com.dalvotix.common.log.LoggerFactory;
import com.dalvotix.common.util.DateUtil;
import com.dalvotix.common.util.MoneyUtils;
import com.dalvotix.product.constant.SyncPriceResultEnum;
import com.dalvotix.product.dto.MDSkuShopPriceDto;
import com.dalvotix.product.dto.SyncSkuShopPriceDto;
import com.dalvotix.product.model.Shop;
import com.dalvotix.product.model.ShopPriceSerial;
import com.dalvotix.product.service.api.ShopPriceSerialService;
import com.dalvotix.product.service.api.ShopService;
import com.dalvotix.product.service.api.SkuShopPriceService;
import com.dalvotix.product.service.api.SyncPriceService;
import com.dalvotix.thirdparty.api.proxy.HttpProxyResponse;
import com.dalvotix.thirdparty.api.proxy.HttpProxyService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.annotation.PreDestroy;
import javax.com.yonghui.common.exception.log.ExceptionLogger;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.javatuples.Pair;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

/**
 * Spring creates one instance, so the executor field and the Redis lock keys are shared by every
 * caller of syncPrice in this process.
 */
@Service
public class SyncPriceServiceImpl implements SyncPriceService {
    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    @Autowired
    private ShopService shopService;
    @Autowired
    private HttpProxyService httpProxyService;
    @Autowired
    private ShopPriceSerialService shopPriceSerialService;
    @Autowired
    private SkuShopPriceService skuShopPriceService;
    @Autowired
    private RedisTemplate redisTemplate;

    /**
     * Each request appends a path such as api/v2/... straight onto this value with no separator,
     * so the configured prefix must supply its own trailing slash.
     */
    @Value("${sync_price_url}")
    private String SYNC_PRICE_URL_PREFIX;
    /**
     * Parses the promotion start and end date strings of flag 0 records, which must hold a date, a
     * 24-hour time and one fractional-second field.
     */
    private final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss.S";

    //门店同步任务锁的key前缀
    private String REDIS_KEY_LOCK = "syncPriceKey:";

    /**
     * syncPrice shares this pool across calls; it is shut down when the service is destroyed. At
     * most five shops are synced at once and the rest wait in the pool's queue.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(5);

    /**
     * Called by Spring when the bean is destroyed. Shutdown stops new submissions, lets queued and
     * running shop tasks finish, and does not wait for them.
     */
    @PreDestroy
    public void destroy() {
        executor.shutdown();
    }

    /**
     * 增量时价
     */
    public String syncPrice_Deprecated(){
        // Accumulates the failure report that is returned. It stays empty when every shop succeeds
        // or when there is no shop to sync.
        String error = "";

        // A non-blank config value restricts the run to the listed shops; otherwise every cached
        // shop is synced.
        String shopIds = ConfigManager.getInstance().getConfig("PRODUCT_CENTER", "sync-price-shop");
        List<String> allShopIds;
        if(StringUtils.isNotBlank(shopIds)){
            // Entries are split on commas with no trimming, so "a, b" gives the ids "a" and " b".
            // Arrays.asList returns a fixed-size list backed by the array.
            allShopIds = Arrays.asList(shopIds.split(","));
        }else {
            List<Shop> allShops = shopService.getAllShopsFromCache();
            // Lists.transform returns a lazy view, so getPid is called each time the loop below
            // reads an element rather than once up front. A null shop contributes a null id.
            allShopIds = Lists.transform(allShops, new Function<Shop, String>() {
                @Override
                public String apply(Shop input) {
                    if(input == null){
                        return null;
                    }
                    return input.getPid();
                }
            });
        }

        // An empty shop list skips all work, and the method returns the empty error string.
        if(CollectionUtils.isNotEmpty(allShopIds)){
            // This local pool is separate from the shared executor and is shut down at the end of
            // the method.
            ExecutorService shopExecutor = Executors.newFixedThreadPool(5);
            // Futures are kept in submission order, so the result scan below visits shops in the
            // same order as allShopIds.
            List<Future<Pair<String,String>>> resultList = new ArrayList<>();
            //遍历门店列表
            for(String shopId : allShopIds){
                // One task per shop runs the flag 0 sync and then the flag 11 sync. The two try
                // blocks are independent, so a failure in the first does not stop the second.
                Callable<Pair<String,String>> futureTask = () -> {
                    // Serial ids default to 0 for a shop with no stored row or a null
                    // lastSerialId, so the first request asks for changes from serial 0. The
                    // result flags start at 1 and drop to 0 on any handled failure.
                    Long serialIdZero = 0L;
                    Long serialIdEleven = 0L;
                    int flagZero = 0;
                    int flagEleven = 11;
                    int resultZero = 1;
                    int resultEleven = 1;
                    //非生鲜
                    try{
                        // A row is looked up by shop and flag. A missing row, or one whose pid is
                        // not positive, is treated as new and inserted with serial 0 and status 0.
                        ShopPriceSerial shopPriceSerial = shopPriceSerialService.selectByUniqueKey(shopId, flagZero);
                        if(shopPriceSerial == null || !(shopPriceSerial.getPid() > 0)){
                            shopPriceSerial = new ShopPriceSerial();
                            shopPriceSerial.setShopId(shopId);
                            shopPriceSerial.setFlag(flagZero);
                            shopPriceSerial.setSerialId(serialIdZero);
                            shopPriceSerial.setStatus(0);
                            shopPriceSerial.setUpdateTime(new Date());
                            shopPriceSerialService.insertSelective(shopPriceSerial);
                        }else{
                            // Resumes from the serial that the previous successful run saved; for
                            // example, a stored lastSerialId of 500 makes this request ask for
                            // serialid=500.
                            if(shopPriceSerial.getLastSerialId() != null){
                                serialIdZero = shopPriceSerial.getLastSerialId();
                            }
                            // Before the HTTP call the row records the serial being requested and
                            // status 0. If the call throws, the row stays at status 0.
                            shopPriceSerial.setSerialId(serialIdZero);
                            shopPriceSerial.setStatus(0);
                            shopPriceSerial.setUpdateTime(new Date());
                            shopPriceSerialService.updateByPrimaryKeySelective(shopPriceSerial);
                        }
                        // The flag 0 request also sends listMember=0, which the flag 11 request
                        // omits.
                        HttpProxyResponse responseZero = httpProxyService.get(SYNC_PRICE_URL_PREFIX +
                                "api/v2/increprice/yhsearch/promotion?shopid=" + shopId + "&serialid=" + serialIdZero + "&flag=" + flagZero + "&listMember=0&listAllInfo=0");
                        logger.info("同步价格接口 shop {} flag {} serialid {} 开始", shopId, flagZero, serialIdZero);
                        logger.info("同步价格接口 shop {} flag {} serialid {} info {}", shopId, flagZero, serialIdZero, JSON.toJSONString(responseZero.getContent()));
                        // Parsing happens before the code check. A null code makes equals below
                        // throw, which the catch records as resultZero 0.
                        SyncSkuShopPriceDto dtoZero = JSON.parseObject(responseZero.getContent(),SyncSkuShopPriceDto.class);
                        // Only the codes S200, E416 and E404 are handled. Any other code leaves
                        // the row at status 0 and resultZero at 1, so the summary reports it as
                        // success.
                        if(dtoZero.getCode().equals(SyncPriceResultEnum.S200.value())){
                            // Each returned SKU becomes one MDSkuShopPriceDto that is imported on
                            // its own, using the price field as is, with no division applied.
                            if(CollectionUtils.isNotEmpty(dtoZero.getData())){
                                for(SyncSkuShopPriceDto.skuData skuData : dtoZero.getData()){
                                    MDSkuShopPriceDto mdSkuShopPriceDto = new MDSkuShopPriceDto();
                                    mdSkuShopPriceDto.setSkuCode(skuData.getSkuCode());
                                    mdSkuShopPriceDto.setShopId(skuData.getShopId());
                                    mdSkuShopPriceDto.setDefaultPrice(skuData.getPrice());

                                    // Promotion price, count and date range are copied only when
                                    // the record carries promotion data; otherwise only the
                                    // default price is imported.
                                    if(skuData.getPromDatas() != null){
                                        mdSkuShopPriceDto.setPromotionPrice(skuData.getPromDatas().getPromotionPrice());
                                        mdSkuShopPriceDto.setPromotionNumber(skuData.getPromDatas().getPromotionNumber());
                                        mdSkuShopPriceDto.setStartDate(DateUtil.getDateFromString(skuData.getPromDatas().getStartDate(),TIME_PATTERN));
                                        mdSkuShopPriceDto.setEndDate(DateUtil.getDateFromString(skuData.getPromDatas().getEndDate(),TIME_PATTERN));
                                    }
                                    skuShopPriceService.importPrice(mdSkuShopPriceDto);
                                }
                            }
                            // Saving the returned lastSerialid moves the cursor forward: a request
                            // from 500 that returns 620 makes the next run start at 620. An empty
                            // data list still advances it.
                            shopPriceSerial.setLastSerialId(dtoZero.getLastSerialid());
                            shopPriceSerial.setStatus(1);
                            shopPriceSerial.setUpdateTime(new Date());
                            shopPriceSerialService.updateByPrimaryKeySelective(shopPriceSerial);
                            logger.info("==同步价格成功_非生鲜:门店{},序列{},下次序列{}", shopId, serialIdZero, dtoZero.getLastSerialid());
                        }else if(dtoZero.getCode().equals(SyncPriceResultEnum.E416.value())){
                            // A handled error sets status 3 on the row and keeps lastSerialId
                            // unchanged, so the next run retries from the same serial.
                            resultZero = 0;
                            shopPriceSerial.setStatus(3);
                            shopPriceSerial.setUpdateTime(new Date());
                            shopPriceSerialService.updateByPrimaryKeySelective(shopPriceSerial);
                            logger.error("==同步价格失败_非生鲜:门店{},序列{},原因{}", shopId, serialIdZero, SyncPriceResultEnum.E416.desc());
                        }else if(dtoZero.getCode().equals(SyncPriceResultEnum.E404.value())){
                            // Works like the branch above but sets status 4; lastSerialId is not
                            // touched.
                            resultZero = 0;
                            shopPriceSerial.setStatus(4);
                            shopPriceSerial.setUpdateTime(new Date());
                            shopPriceSerialService.updateByPrimaryKeySelective(shopPriceSerial);
                            logger.error("==同步价格失败_非生鲜:门店{},序列{},原因{}", shopId, serialIdZero, SyncPriceResultEnum.E404.desc());
                        }

                    }catch(Exception ex){
                        // Any exception in the flag 0 block, including a failed HTTP call or
                        // parse, lands here. The row keeps whatever status was last written to it.
                        resultZero = 0;
                        logger.error("==同步价格拉取失败_非生鲜:{}", ex.getMessage());
                        ExceptionLogger.log(ex);
                    }
                    //生鲜
                    try{
                        // The flag 11 block repeats the row handling above with its own row and
                        // serial, independent of the flag 0 outcome.
                        ShopPriceSerial shopPriceSerial = shopPriceSerialService.selectByUniqueKey(shopId, flagEleven);
                        if(shopPriceSerial == null || !(shopPriceSerial.getPid() > 0)){
                            shopPriceSerial = new ShopPriceSerial();
                            shopPriceSerial.setShopId(shopId);
                            shopPriceSerial.setFlag(flagEleven);
                            shopPriceSerial.setSerialId(serialIdEleven);
                            shopPriceSerial.setStatus(0);
                            shopPriceSerial.setUpdateTime(new Date());
                            shopPriceSerialService.insertSelective(shopPriceSerial);
                        }else{
                            if(shopPriceSerial.getLastSerialId() != null){
                                serialIdEleven = shopPriceSerial.getLastSerialId();
                            }
                            shopPriceSerial.setSerialId(serialIdEleven);
                            shopPriceSerial.setStatus(0);
                            shopPriceSerial.setUpdateTime(new Date());
                            shopPriceSerialService.updateByPrimaryKeySelective(shopPriceSerial);
                        }
                        // Unlike the flag 0 request, this one carries no listMember parameter.
                        HttpProxyResponse responseEleven = httpProxyService.get(SYNC_PRICE_URL_PREFIX +
                                "api/v2/increprice/yhsearch/promotion?shopid=" + shopId + "&serialid=" + serialIdEleven + "&flag=" + flagEleven + "&listAllInfo=0");
                        logger.info("同步价格接口 shop {} flag {} serialid {} 开始", shopId, flagEleven, serialIdEleven);
                        logger.info("同步价格接口 shop {} flag {} serialid {} info {}", shopId, flagEleven, serialIdEleven, JSON.toJSONString(responseEleven.getContent()));
                        SyncSkuShopPriceDto dtoEleven = JSON.parseObject(responseEleven.getContent(),SyncSkuShopPriceDto.class);
                        // The same three codes are handled for flag 11, with the same statuses 1,
                        // 3 and 4 written to the flag 11 row.
                        if(dtoEleven.getCode().equals(SyncPriceResultEnum.S200.value())){
                            if(CollectionUtils.isNotEmpty(dtoEleven.getData())){
                                for(SyncSkuShopPriceDto.skuData skuData : dtoEleven.getData()){
                                    MDSkuShopPriceDto mdSkuShopPriceDto = new MDSkuShopPriceDto();
                                    mdSkuShopPriceDto.setSkuCode(skuData.getSkuCode());
                                    mdSkuShopPriceDto.setShopId(skuData.getShopId());
                                    // Flag 11 records take unitPrice instead of price and divide
                                    // it by 100 through MoneyUtils, so a unitPrice of 1250 is
                                    // imported as 1250 / 100 = 12.5 before any rounding that
                                    // MoneyUtils applies. No promotion data is copied for these
                                    // records.
                                    mdSkuShopPriceDto.setDefaultPrice(MoneyUtils.divide(new BigDecimal(skuData.getUnitPrice()),new BigDecimal(100)));
                                    skuShopPriceService.importPrice(mdSkuShopPriceDto);
                                }
                            }
                            shopPriceSerial.setLastSerialId(dtoEleven.getLastSerialid());
                            shopPriceSerial.setStatus(1);
                            shopPriceSerial.setUpdateTime(new Date());
                            shopPriceSerialService.updateByPrimaryKeySelective(shopPriceSerial);
                            logger.info("==同步价格成功_生鲜:门店{},序列{},下次序列{}", shopId, serialIdEleven, dtoEleven.getLastSerialid());
                        }else if(dtoEleven.getCode().equals(SyncPriceResultEnum.E416.value())){
                            resultEleven = 0;
                            shopPriceSerial.setStatus(3);
                            shopPriceSerial.setUpdateTime(new Date());
                            shopPriceSerialService.updateByPrimaryKeySelective(shopPriceSerial);
                            logger.error("==同步价格失败_生鲜:门店{},序列{},原因{}", shopId, serialIdEleven, SyncPriceResultEnum.E416.desc());
                        }else if(dtoEleven.getCode().equals(SyncPriceResultEnum.E404.value())){
                            resultEleven = 0;
                            shopPriceSerial.setStatus(4);
                            shopPriceSerial.setUpdateTime(new Date());
                            shopPriceSerialService.updateByPrimaryKeySelective(shopPriceSerial);
                            logger.error("==同步价格失败_生鲜:门店{},序列{},原因{}", shopId, serialIdEleven, SyncPriceResultEnum.E404.desc());
                        }
                    }catch(Exception ex){
                        resultEleven = 0;
                        logger.error("==同步价格拉取失败_生鲜:{}", ex.getMessage());
                        ExceptionLogger.log(ex);
                    }
                    // Builds a compact summary. A shop S1 whose flag 0 call succeeded from serial
                    // 0 and whose flag 11 call failed from serial 42 yields 门店S1=f0r1s0_f11r0s42.
                    // The scan below looks for the substring r0 to spot a failure.
                    String result = "门店" + shopId + "=f" + flagZero + "r" + resultZero + "s" + serialIdZero + "_f" + flagEleven + "r" + resultEleven + "s" + serialIdEleven;
                    logger.info("同步价格接口结果:{}", result);
                    return new Pair<>(shopId,result);
                };
                // Tasks queue in the local five-thread pool, so at most five shops run at once in
                // this variant.
                resultList.add(shopExecutor.submit(futureTask));
            }
            shopExecutor.shutdown();//一定要关闭池子，否则会一直阻塞
            // Loops until every submitted task has finished, so every future read below is already
            // done and get does not block.
            while (!shopExecutor.isTerminated()){
                //没有执行结束的线程，不往下走
            }
            if(CollectionUtils.isNotEmpty(resultList)){
                for(Future<Pair<String,String>> future : resultList){
                    if(future.isDone()){
                        try {
                            Pair<String,String> value = future.get();
                            String status = value.getValue1();
                            // Only the first shop whose summary contains r0 is appended, after
                            // which the loop stops. Later shops are not reported even if they also
                            // failed.
                            if(status.contains("r0")){
                                error = error + value.getValue0() + ":" + status + "==";
                                break;
                            }
                        }catch (InterruptedException e){
                            // An interrupted or failed task also ends the scan after its message
                            // is appended.
                            error = error + "价格同步InterruptedException" + e.getMessage() + "==";
                            e.printStackTrace();
                            break;
                        }catch (ExecutionException e){
                            error = error + "价格同步ExecutionException" + e.getMessage() + "==";
                            e.printStackTrace();
                            break;
                        }
                    }
                }
            }
        }
        // The string is empty on full success; otherwise it holds one entry ending in ==.
        return error;
    }

    /**
     * Submits one background task per shop and returns at once, without waiting or reporting
     * results. Outcomes show only in the logs and in the ShopPriceSerial rows.
     */
    public void syncPrice(){
        // Shop ids come from the same config value or shop cache as in the older variant, with the
        // same comma splitting and lazy transform.
        String shopIds = ConfigManager.getInstance().getConfig("PRODUCT_CENTER", "sync-price-shop");
        List<String> allShopIds;
        if(StringUtils.isNotBlank(shopIds)){
            allShopIds = Arrays.asList(shopIds.split(","));
        }else {
            List<Shop> allShops = shopService.getAllShopsFromCache();
            allShopIds = Lists.transform(allShops, new Function<Shop, String>() {
                @Override
                public String apply(Shop input) {
                    if(input == null){
                        return null;
                    }
                    return input.getPid();
                }
            });
        }

        if(CollectionUtils.isNotEmpty(allShopIds)){
            //遍历门店列表
            for(String shopId : allShopIds){
                //门店是否有正在执行的任务
                if(redisTemplate.opsForValue().get(REDIS_KEY_LOCK + shopId) != null){
                    // A shop whose lock key still exists is skipped for this call. A later call
                    // picks it up once the key is deleted or expires.
                    logger.info("同步价格接口 shop {} 正在进行", shopId);
                    continue;
                }
                // The lock is written when the task is submitted, so a later call skips the shop
                // while its task waits in the pool or runs. The 30 minute expiry releases it if the
                // task never reaches the delete at the end.
                redisTemplate.opsForValue().set(REDIS_KEY_LOCK + shopId,"1");
                redisTemplate.expire(REDIS_KEY_LOCK + shopId, 30, TimeUnit.MINUTES);
                // The task body matches the older variant's flag 0 and flag 11 steps, but it
                // returns nothing and releases the shop's lock at the end.
                Callable<Object> futureTask = () -> {
                    Long serialIdZero = 0L;
                    Long serialIdEleven = 0L;
                    int flagZero = 0;
                    int flagEleven = 11;
                    int resultZero = 1;
                    int resultEleven = 1;
                    //非生鲜
                    try{
                        ShopPriceSerial shopPriceSerial = shopPriceSerialService.selectByUniqueKey(shopId, flagZero);
                        if(shopPriceSerial == null || !(shopPriceSerial.getPid() > 0)){
                            shopPriceSerial = new ShopPriceSerial();
                            shopPriceSerial.setShopId(shopId);
                            shopPriceSerial.setFlag(flagZero);
                            shopPriceSerial.setSerialId(serialIdZero);
                            shopPriceSerial.setStatus(0);
                            shopPriceSerial.setUpdateTime(new Date());
                            shopPriceSerialService.insertSelective(shopPriceSerial);
                        }else{
                            if(shopPriceSerial.getLastSerialId() != null){
                                serialIdZero = shopPriceSerial.getLastSerialId();
                            }
                            shopPriceSerial.setSerialId(serialIdZero);
                            shopPriceSerial.setStatus(0);
                            shopPriceSerial.setUpdateTime(new Date());
                            shopPriceSerialService.updateByPrimaryKeySelective(shopPriceSerial);
                        }
                        HttpProxyResponse responseZero = httpProxyService.get(SYNC_PRICE_URL_PREFIX +
                                "api/v2/increprice/yhsearch/promotion?shopid=" + shopId + "&serialid=" + serialIdZero + "&flag=" + flagZero + "&listMember=0&listAllInfo=0");
                        logger.info("==同步价格接口 shop {} flag {} serialid {} 开始", shopId, flagZero, serialIdZero);
                        logger.info("同步价格接口 shop {} flag {} serialid {} info {}", shopId, flagZero, serialIdZero, JSON.toJSONString(responseZero.getContent()));
                        SyncSkuShopPriceDto dtoZero = JSON.parseObject(responseZero.getContent(),SyncSkuShopPriceDto.class);
                        if(dtoZero.getCode().equals(SyncPriceResultEnum.S200.value())){
                            if(CollectionUtils.isNotEmpty(dtoZero.getData())){
                                for(SyncSkuShopPriceDto.skuData skuData : dtoZero.getData()){
                                    MDSkuShopPriceDto mdSkuShopPriceDto = new MDSkuShopPriceDto();
                                    mdSkuShopPriceDto.setSkuCode(skuData.getSkuCode());
                                    mdSkuShopPriceDto.setShopId(skuData.getShopId());
                                    mdSkuShopPriceDto.setDefaultPrice(skuData.getPrice());

                                    if(skuData.getPromDatas() != null){
                                        mdSkuShopPriceDto.setPromotionPrice(skuData.getPromDatas().getPromotionPrice());
                                        mdSkuShopPriceDto.setPromotionNumber(skuData.getPromDatas().getPromotionNumber());
                                        mdSkuShopPriceDto.setStartDate(DateUtil.getDateFromString(skuData.getPromDatas().getStartDate(),TIME_PATTERN));
                                        mdSkuShopPriceDto.setEndDate(DateUtil.getDateFromString(skuData.getPromDatas().getEndDate(),TIME_PATTERN));
                                    }
                                    skuShopPriceService.importPrice(mdSkuShopPriceDto);
                                }
                            }
                            shopPriceSerial.setLastSerialId(dtoZero.getLastSerialid());
                            shopPriceSerial.setStatus(1);
                            shopPriceSerial.setUpdateTime(new Date());
                            shopPriceSerialService.updateByPrimaryKeySelective(shopPriceSerial);
                            logger.info("==同步价格成功_非生鲜:门店{},序列{},下次序列{}", shopId, serialIdZero, dtoZero.getLastSerialid());
                        }else if(dtoZero.getCode().equals(SyncPriceResultEnum.E416.value())){
                            resultZero = 0;
                            shopPriceSerial.setStatus(3);
                            shopPriceSerial.setUpdateTime(new Date());
                            shopPriceSerialService.updateByPrimaryKeySelective(shopPriceSerial);
                            logger.error("==同步价格失败_非生鲜:门店{},序列{},原因{}", shopId, serialIdZero, SyncPriceResultEnum.E416.desc());
                        }else if(dtoZero.getCode().equals(SyncPriceResultEnum.E404.value())){
                            resultZero = 0;
                            shopPriceSerial.setStatus(4);
                            shopPriceSerial.setUpdateTime(new Date());
                            shopPriceSerialService.updateByPrimaryKeySelective(shopPriceSerial);
                            // In this variant the E404 outcome is logged at info level, while E416
                            // stays at error.
                            logger.info("==同步价格失败_非生鲜:门店{},序列{},原因{}", shopId, serialIdZero, SyncPriceResultEnum.E404.desc());
                        }

                    }catch(Exception ex){
                        resultZero = 0;
                        logger.error("==同步价格拉取失败_非生鲜:{}", ex.getMessage());
                        ExceptionLogger.log(ex);
                    }
                    //生鲜
                    try{
                        ShopPriceSerial shopPriceSerial = shopPriceSerialService.selectByUniqueKey(shopId, flagEleven);
                        if(shopPriceSerial == null || !(shopPriceSerial.getPid() > 0)){
                            shopPriceSerial = new ShopPriceSerial();
                            shopPriceSerial.setShopId(shopId);
                            shopPriceSerial.setFlag(flagEleven);
                            shopPriceSerial.setSerialId(serialIdEleven);
                            shopPriceSerial.setStatus(0);
                            shopPriceSerial.setUpdateTime(new Date());
                            shopPriceSerialService.insertSelective(shopPriceSerial);
                        }else{
                            if(shopPriceSerial.getLastSerialId() != null){
                                serialIdEleven = shopPriceSerial.getLastSerialId();
                            }
                            shopPriceSerial.setSerialId(serialIdEleven);
                            shopPriceSerial.setStatus(0);
                            shopPriceSerial.setUpdateTime(new Date());
                            shopPriceSerialService.updateByPrimaryKeySelective(shopPriceSerial);
                        }
                        HttpProxyResponse responseEleven = httpProxyService.get(SYNC_PRICE_URL_PREFIX +
                                "api/v2/increprice/yhsearch/promotion?shopid=" + shopId + "&serialid=" + serialIdEleven + "&flag=" + flagEleven + "&listAllInfo=0");
                        logger.info("==同步价格接口 shop {} flag {} serialid {} 开始", shopId, flagEleven, serialIdEleven);
                        logger.info("同步价格接口 shop {} flag {} serialid {} info {}", shopId, flagEleven, serialIdEleven, JSON.toJSONString(responseEleven.getContent()));
                        SyncSkuShopPriceDto dtoEleven = JSON.parseObject(responseEleven.getContent(),SyncSkuShopPriceDto.class);
                        if(dtoEleven.getCode().equals(SyncPriceResultEnum.S200.value())){
                            if(CollectionUtils.isNotEmpty(dtoEleven.getData())){
                                for(SyncSkuShopPriceDto.skuData skuData : dtoEleven.getData()){
                                    MDSkuShopPriceDto mdSkuShopPriceDto = new MDSkuShopPriceDto();
                                    mdSkuShopPriceDto.setSkuCode(skuData.getSkuCode());
                                    mdSkuShopPriceDto.setShopId(skuData.getShopId());
                                    mdSkuShopPriceDto.setDefaultPrice(MoneyUtils.divide(new BigDecimal(skuData.getUnitPrice()),new BigDecimal(100)));
                                    skuShopPriceService.importPrice(mdSkuShopPriceDto);
                                }
                            }
                            shopPriceSerial.setLastSerialId(dtoEleven.getLastSerialid());
                            shopPriceSerial.setStatus(1);
                            shopPriceSerial.setUpdateTime(new Date());
                            shopPriceSerialService.updateByPrimaryKeySelective(shopPriceSerial);
                            logger.info("==同步价格成功_生鲜:门店{},序列{},下次序列{}", shopId, serialIdEleven, dtoEleven.getLastSerialid());
                        }else if(dtoEleven.getCode().equals(SyncPriceResultEnum.E416.value())){
                            resultEleven = 0;
                            shopPriceSerial.setStatus(3);
                            shopPriceSerial.setUpdateTime(new Date());
                            shopPriceSerialService.updateByPrimaryKeySelective(shopPriceSerial);
                            logger.error("==同步价格失败_生鲜:门店{},序列{},原因{}", shopId, serialIdEleven, SyncPriceResultEnum.E416.desc());
                        }else if(dtoEleven.getCode().equals(SyncPriceResultEnum.E404.value())){
                            resultEleven = 0;
                            shopPriceSerial.setStatus(4);
                            shopPriceSerial.setUpdateTime(new Date());
                            shopPriceSerialService.updateByPrimaryKeySelective(shopPriceSerial);
                            logger.info("==同步价格失败_生鲜:门店{},序列{},原因{}", shopId, serialIdEleven, SyncPriceResultEnum.E404.desc());
                        }
                    }catch(Exception ex){
                        resultEleven = 0;
                        logger.error("==同步价格拉取失败_生鲜:{}", ex.getMessage());
                        ExceptionLogger.log(ex);
                    }
                    String result = "门店" + shopId + "=f" + flagZero + "r" + resultZero + "s" + serialIdZero + "_f" + flagEleven + "r" + resultEleven + "s" + serialIdEleven;
                    logger.info("同步价格接口结果:{}", result);
                    // Deleting the key lets the next syncPrice call schedule this shop again. Both
                    // sync blocks catch Exception, so a failure inside them still reaches this
                    // line.
                    redisTemplate.delete(REDIS_KEY_LOCK + shopId);
                    return null;
                };
                // The returned future is discarded, so the caller does not collect the task's
                // outcome.
                executor.submit(futureTask);
            }
        }
    }

    /**
     * 全量时价
     * @param shopId
     * @param flag
     * 非生鲜按random 0-9 多线程拉取, 生鲜按random=11 拉取
     */
    public void syncPriceForTotal(String shopId, Integer flag){
        // flag is unboxed here, so a null flag throws NullPointerException to the caller. Values
        // other than 0 and 11 do nothing.
        if(flag == 0){
            // A fresh five-thread pool is created for each call. It runs the ten flag 0 pages in
            // parallel, five at a time, and is shut down below.
            ExecutorService pageExecutor = Executors.newFixedThreadPool(5);
            List<Future<Pair<Integer,Long>>> resultList = new ArrayList<>();
            //遍历0-9
            for(int i = 0;i < 10;i++){
                // The loop index is copied to an effectively final local so the lambda can capture
                // it. page takes the values 0 through 9 and is sent as the random parameter.
                int page = i;
                Callable<Pair<Integer,Long>> futureTask = () -> {
                    // A page that fails or returns a non-success code reports 0, which the minimum
                    // search below ignores.
                    Long pageLastSerialId = 0L;
                    try{
                        HttpProxyResponse responseZero = httpProxyService.get(SYNC_PRICE_URL_PREFIX +
                                "api/v2/allprice/yhsearch/price?shopid=" + shopId + "&random=" + page + "&listMember=0&listAllInfo=0");
                        logger.info("==同步全量价格接口 shop {} flag {} 开始", shopId, flag);
                        // The full response body is logged for each page, but the log line carries
                        // the flag rather than the page number.
                        logger.info("同步全量价格接口 shop {} flag {} info {}", shopId, flag, JSON.toJSONString(responseZero.getContent()));
                        SyncSkuShopPriceDto dtoZero = JSON.parseObject(responseZero.getContent(),SyncSkuShopPriceDto.class);
                        if(dtoZero.getCode().equals(SyncPriceResultEnum.S200.value())){
                            if(CollectionUtils.isNotEmpty(dtoZero.getData())){
                                for(SyncSkuShopPriceDto.skuData skuData : dtoZero.getData()){
                                    MDSkuShopPriceDto mdSkuShopPriceDto = new MDSkuShopPriceDto();
                                    mdSkuShopPriceDto.setSkuCode(skuData.getSkuCode());
                                    mdSkuShopPriceDto.setShopId(skuData.getShopId());
                                    mdSkuShopPriceDto.setDefaultPrice(skuData.getPrice());

                                    if(skuData.getPromDatas() != null){
                                        mdSkuShopPriceDto.setPromotionPrice(skuData.getPromDatas().getPromotionPrice());
                                        mdSkuShopPriceDto.setPromotionNumber(skuData.getPromDatas().getPromotionNumber());
                                        mdSkuShopPriceDto.setStartDate(DateUtil.getDateFromString(skuData.getPromDatas().getStartDate(),TIME_PATTERN));
                                        mdSkuShopPriceDto.setEndDate(DateUtil.getDateFromString(skuData.getPromDatas().getEndDate(),TIME_PATTERN));
                                    }
                                    skuShopPriceService.importPrice(mdSkuShopPriceDto);
                                }
                            }
                            // Each page returns its own lastSerialid. No ShopPriceSerial row is
                            // written per page, only the combined value after all pages finish.
                            pageLastSerialId = dtoZero.getLastSerialid();
                            logger.info("==同步全量价格成功_非生鲜:门店{},random{}", shopId, page);
                        }else if(dtoZero.getCode().equals(SyncPriceResultEnum.E404.value())){
                            logger.info("==同步全量价格失败_非生鲜:门店{},random{},原因{}", shopId, page, SyncPriceResultEnum.E404.desc());
                        }
                    }catch(Exception ex){
                        logger.error("==同步全量价格拉取失败_非生鲜:{}", ex.getMessage());
                        ExceptionLogger.log(ex);
                    }
                    // The page number is returned alongside its serial, though only the serial is
                    // used below.
                    return new Pair<>(page,pageLastSerialId);
                };
                resultList.add(pageExecutor.submit(futureTask));
            }
            // Tracks the smallest positive serial across pages, with 0 meaning none has been found
            // yet.
            Long lastSerialId = 0L;
            pageExecutor.shutdown();//一定要关闭池子，否则会一直阻塞
            // Waits until all ten page tasks have finished, so each future get below returns
            // without blocking.
            while (!pageExecutor.isTerminated()){
                //没有执行结束的线程，不往下走
            }
            //拿到最小的返回序列
            if(CollectionUtils.isNotEmpty(resultList)){
                for(Future<Pair<Integer,Long>> future : resultList){
                    if(future.isDone()){
                        try {
                            Pair<Integer,Long> value = future.get();
                            // Example: pages returning 0, 120, null and 95 leave lastSerialId at
                            // 95. The 0 and null are skipped, 120 is taken because nothing was
                            // found yet, and 95 then replaces it because it is smaller.
                            if(value.getValue1() != null && value.getValue1().compareTo(0L) > 0){
                                if(lastSerialId.compareTo(0L) == 0 || lastSerialId.compareTo(value.getValue1()) > 0){
                                    lastSerialId = value.getValue1();
                                }
                            }
                        }catch (InterruptedException e){
                            e.printStackTrace();
                            break;
                        }catch (ExecutionException e){
                            e.printStackTrace();
                            break;
                        }
                    }
                }
            }
            // If no page returned a positive serial, the flag 0 row is left untouched.
            if(lastSerialId.compareTo(0L) > 0){
                // The row is created or updated with the minimum serial as lastSerialId, serialId
                // 0 and status 1, so the next incremental flag 0 run resumes from the earliest
                // serial that any page reported.
                ShopPriceSerial shopPriceSerial = shopPriceSerialService.selectByUniqueKey(shopId, flag);
                if(shopPriceSerial == null || !(shopPriceSerial.getPid() > 0)){
                    shopPriceSerial = new ShopPriceSerial();
                    shopPriceSerial.setShopId(shopId);
                    shopPriceSerial.setFlag(flag);
                    shopPriceSerial.setLastSerialId(lastSerialId);
                    shopPriceSerial.setSerialId(0L);
                    shopPriceSerial.setStatus(1);
                    shopPriceSerial.setUpdateTime(new Date());
                    shopPriceSerialService.insertSelective(shopPriceSerial);
                }else{
                    shopPriceSerial.setLastSerialId(lastSerialId);
                    shopPriceSerial.setSerialId(0L);
                    shopPriceSerial.setStatus(1);
                    shopPriceSerial.setUpdateTime(new Date());
                    shopPriceSerialService.updateByPrimaryKeySelective(shopPriceSerial);
                }
            }
        }else if(flag == 11){
            //生鲜
            try{
                // Flag 11 is fetched in a single request with random=11 on the calling thread,
                // without a pool.
                HttpProxyResponse responseEleven = httpProxyService.get(SYNC_PRICE_URL_PREFIX +
                        "api/v2/allprice/yhsearch/price?shopid=" + shopId + "&random=11&listAllInfo=0");
                logger.info("==同步全量价格接口 shop {} flag {} 开始", shopId, flag);
                logger.info("同步全量价格接口 shop {} flag {} info {}", shopId, flag, JSON.toJSONString(responseEleven.getContent()));
                SyncSkuShopPriceDto dtoEleven = JSON.parseObject(responseEleven.getContent(),SyncSkuShopPriceDto.class);
                if(dtoEleven.getCode().equals(SyncPriceResultEnum.S200.value())){
                    if(CollectionUtils.isNotEmpty(dtoEleven.getData())){
                        for(SyncSkuShopPriceDto.skuData skuData : dtoEleven.getData()){
                            MDSkuShopPriceDto mdSkuShopPriceDto = new MDSkuShopPriceDto();
                            mdSkuShopPriceDto.setSkuCode(skuData.getSkuCode());
                            mdSkuShopPriceDto.setShopId(skuData.getShopId());
                            // Prices are divided by 100 in the same way as in incremental flag 11
                            // sync.
                            mdSkuShopPriceDto.setDefaultPrice(MoneyUtils.divide(new BigDecimal(skuData.getUnitPrice()),new BigDecimal(100)));
                            skuShopPriceService.importPrice(mdSkuShopPriceDto);
                        }
                    }
                    // Unlike flag 0, the row is written from the response's lastSerialid without a
                    // positivity check, and only on the success code.
                    ShopPriceSerial shopPriceSerial = shopPriceSerialService.selectByUniqueKey(shopId, flag);
                    if(shopPriceSerial == null || !(shopPriceSerial.getPid() > 0)){
                        shopPriceSerial = new ShopPriceSerial();
                        shopPriceSerial.setShopId(shopId);
                        shopPriceSerial.setFlag(flag);
                        shopPriceSerial.setLastSerialId(dtoEleven.getLastSerialid());
                        shopPriceSerial.setSerialId(0L);
                        shopPriceSerial.setStatus(1);
                        shopPriceSerial.setUpdateTime(new Date());
                        shopPriceSerialService.insertSelective(shopPriceSerial);
                    }else{
                        shopPriceSerial.setLastSerialId(dtoEleven.getLastSerialid());
                        shopPriceSerial.setSerialId(0L);
                        shopPriceSerial.setStatus(1);
                        shopPriceSerial.setUpdateTime(new Date());
                        shopPriceSerialService.updateByPrimaryKeySelective(shopPriceSerial);
                    }
                    logger.info("==同步全量价格成功_生鲜:门店{},random{}", shopId, 11);
                }else if(dtoEleven.getCode().equals(SyncPriceResultEnum.E404.value())){
                    logger.info("==同步全量价格失败_生鲜:门店{},random{},原因{}", shopId, 11, SyncPriceResultEnum.E404.desc());
                }
            }catch(Exception ex){
                logger.error("==同步全量价格拉取失败_生鲜:{}", ex.getMessage());
                ExceptionLogger.log(ex);
            }
        }
    }

    /**
     * Runs full sync for flag 0 and then flag 11, one after the other on the calling thread. Each
     * waits for its own work before returning.
     */
    public void syncPriceForTotal(String shopId){
        syncPriceForTotal(shopId,0);
        syncPriceForTotal(shopId,11);
    }

    /**
     * Fetches current prices for the given SKUs and returns them without importing. skuCodes is
     * passed to the goodsids parameter as given.
     */
    public List<MDSkuShopPriceDto> getSyncPrice(String shopId, String skuCodes){
        List<MDSkuShopPriceDto> list = new ArrayList<>();
        try{
            HttpProxyResponse response = httpProxyService.get(SYNC_PRICE_URL_PREFIX +
                    "api/v1/restprice/yhsearch/restprice?shopid=" + shopId + "&goodsids=" + skuCodes);
            logger.info("同步商品价格接口 shop {} skuCode {} info {}", shopId, skuCodes, JSON.toJSONString(response.getContent()));
            SyncSkuShopPriceDto priceDto = JSON.parseObject(response.getContent(),SyncSkuShopPriceDto.class);
            // Only the success code fills the list. E400, E404, other codes and any exception all
            // yield the empty list, so an empty result does not tell "no data" apart from failure.
            if(priceDto.getCode().equals(SyncPriceResultEnum.S200.value())){
                if(CollectionUtils.isNotEmpty(priceDto.getData())){
                    for(SyncSkuShopPriceDto.skuData skuData : priceDto.getData()){
                        MDSkuShopPriceDto mdSkuShopPriceDto = new MDSkuShopPriceDto();
                        mdSkuShopPriceDto.setSkuCode(skuData.getSkuCode());
                        mdSkuShopPriceDto.setShopId(skuData.getShopId());
                        // Only the default price is mapped here, with no promotion fields and no
                        // division by 100.
                        mdSkuShopPriceDto.setDefaultPrice(skuData.getPrice());
                        list.add(mdSkuShopPriceDto);
                    }
                }
            }else if(priceDto.getCode().equals(SyncPriceResultEnum.E400.value())){
                logger.error("==同步商品价格失败:门店{},skuCode{},原因{}", shopId, skuCodes, SyncPriceResultEnum.E400.desc());
            }else if(priceDto.getCode().equals(SyncPriceResultEnum.E404.value())){
                logger.info("==同步商品价格失败:门店{},skuCode{},原因{}", shopId, skuCodes, SyncPriceResultEnum.E404.desc());
            }
        }catch(Exception ex){
            logger.error("==同步商品价格拉取失败:{}", ex.getMessage());
            ExceptionLogger.log(ex);
        }
        // The list is never null; it is empty on any failure path.
        return list;
    }

    /**
     * Sends the same request and does the same mapping as getSyncPrice, but imports each SKU
     * instead of returning it, and reports nothing to the caller.
     */
    public void syncPriceForSkuList(String shopId, String skuCodes){
        try{
            HttpProxyResponse response = httpProxyService.get(SYNC_PRICE_URL_PREFIX +
                    "api/v1/restprice/yhsearch/restprice?shopid=" + shopId + "&goodsids=" + skuCodes);
            logger.info("同步商品价格接口 shop {} skuCode {} info {}", shopId, skuCodes, JSON.toJSONString(response.getContent()));
            SyncSkuShopPriceDto priceDto = JSON.parseObject(response.getContent(),SyncSkuShopPriceDto.class);
            if(priceDto.getCode().equals(SyncPriceResultEnum.S200.value())){
                if(CollectionUtils.isNotEmpty(priceDto.getData())){
                    for(SyncSkuShopPriceDto.skuData skuData : priceDto.getData()){
                        MDSkuShopPriceDto mdSkuShopPriceDto = new MDSkuShopPriceDto();
                        mdSkuShopPriceDto.setSkuCode(skuData.getSkuCode());
                        mdSkuShopPriceDto.setShopId(skuData.getShopId());
                        mdSkuShopPriceDto.setDefaultPrice(skuData.getPrice());
                        skuShopPriceService.importPrice(mdSkuShopPriceDto);
                    }
                    // The success log is written only when data was present, so an empty success
                    // response logs nothing.
                    logger.info("==同步商品价格成功:门店{},skuCode{}", shopId, skuCodes);
                }
            }else if(priceDto.getCode().equals(SyncPriceResultEnum.E400.value())){
                logger.error("==同步商品价格失败:门店{},skuCode{},原因{}", shopId, skuCodes, SyncPriceResultEnum.E400.desc());
            }else if(priceDto.getCode().equals(SyncPriceResultEnum.E404.value())){
                logger.info("==同步商品价格失败:门店{},skuCode{},原因{}", shopId, skuCodes, SyncPriceResultEnum.E404.desc());
            }
        }catch(Exception ex){
            logger.error("==同步商品价格拉取失败:{}", ex.getMessage());
            ExceptionLogger.log(ex);
        }
    }
}
