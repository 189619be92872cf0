/*
 * Manages the on-sale state of SKUs across shops and serves paged SKU listings. Status changes go
 * through the mapper layer, then fire message-bridge events for the affected SKU–shop pairs. Every
 * send catches its own exceptions, so a messaging failure never aborts the status update.
 * Combination SKUs (codes containing "CB") go on sale only where their components allow it. The
 * bulk path does this by intersecting shop lists, and the per-shop path does it by checking
 * component prices. The scheduled auto-delist reuses the per-shop path, so it sends the same
 * events.
 */
package com.dalvotix.product.service.api.impl;

import com.google.common.base.Function;
import com.google.common.collect.Lists;
import com.dalvotix.common.constants.OnSaleEnum;
import com.dalvotix.common.constants.SkuType;
import com.dalvotix.common.constants.YHSeller;
import com.dalvotix.common.constants.YHSellerPrefix;
import com.dalvotix.common.log.Logger;
import com.dalvotix.common.log.LoggerFactory;
import com.dalvotix.common.message.bridge.MessageBridgeUtils;
import com.dalvotix.common.message.bridge.MessagePublish;
import com.dalvotix.common.util.MoneyUtils;
import com.dalvotix.message.bridge.api.EventMessageService;
import com.dalvotix.message.bridge.api.model.MessageSendResult;
import com.dalvotix.product.dto.SkuManageQueryParams;
import com.dalvotix.product.dto.SkuShopDto;
import com.dalvotix.product.dto.SolrSku;
import com.dalvotix.product.mapper.CombineSkuItemMapper;
import com.dalvotix.product.mapper.SkuManageMapper;
import com.dalvotix.product.mapper.SkuMapper;
import com.dalvotix.product.mapper.SkuShopPriceMapper;
import com.dalvotix.product.mapper.SkuShopStockMapper;
import com.dalvotix.product.model.CombineSkuItem;
import com.dalvotix.product.model.Shop;
import com.dalvotix.product.model.Sku;
import com.dalvotix.product.model.SkuShopPrice;
import com.dalvotix.product.model.SkuShopStock;
import com.dalvotix.product.service.api.ShopService;
import com.dalvotix.product.service.api.SkuManageService;
import com.dalvotix.product.service.cache.ShopCacheManager;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;
import javax.com.yonghui.common.exception.log.ExceptionLogger;
import javax.com.yonghui.common.exception.message.bridge.MessagePublishFailedException;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SkuManageServiceImpl implements SkuManageService{

    private final Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    SkuManageMapper skuManageMapper;
    @Autowired
    SkuShopStockMapper skuShopStockMapper;
    @Autowired
    SkuShopPriceMapper skuShopPriceMapper;
    @Autowired
    SkuMapper skuMapper;
    @Autowired
    ShopService shopService;
    @Autowired
    CombineSkuItemMapper combineSkuItemMapper;
    @Autowired
    ShopCacheManager shopCacheManager;

    /**
     * Used as the publish callback passed to fireMessageWithFailover in the promotion and
     * seller-shop-purchase sends.
     */
    @Autowired
    private EventMessageService eventMessageService;

    @Override
    public Map findSkuManageByPage(SkuManageQueryParams params) {
        // Builds the result from two queries with the same params: a count under "total" and the
        // current page under "rows".
        Map map = new HashMap();

        map.put("total", skuManageMapper.countSku(params));
        map.put("rows", skuManageMapper.findSkuByPage(params));

        return map;
    }

    @Override
    @Transactional
    public int statusOperateBySku(List<String> skuCodes,Integer status){
        int result = 0;
        // Delisting applies the status to every code as given, with no combination handling. It
        // looks up SKU–shop pairs for promotion messages only when the update touched at least one
        // row.
        if(status==OnSaleEnum.DELIST.value()){  //下架处理
            result = skuManageMapper.statusOperateBySku(skuCodes,status);
            if(result>0){
                // Pairs are read after the update, and one promotion message carrying the DELIST
                // value is sent per pair returned.
                List<SkuShopDto> skuShopDtos = skuManageMapper.selectStatusOperateBySku(skuCodes);
                for(SkuShopDto skuShopDto:skuShopDtos){
                    sendMessageBridgeForPromotion(skuShopDto.getSkuCode(),skuShopDto.getShopId(),OnSaleEnum.DELIST.value());
                }
            }
            return result;
        }
        //上架处理
        List<String> commonSkuCodes = new ArrayList<String>();
        List<String> combineSkuCodes = new ArrayList<String>();
        // Codes containing "CB" go to the combination list unless they also contain the MALL
        // seller prefix description; such codes land in neither list and are not updated. For
        // example, "X1" is ordinary, "CB9" is a combination, and a CB code carrying the MALL
        // prefix is skipped.
        for(String skuCode:skuCodes){
            if(skuCode.indexOf("CB")>-1){
                if(skuCode.indexOf(YHSellerPrefix.MALL.getDescription())<0){
                    combineSkuCodes.add(skuCode);
                }
            }
            else{
                commonSkuCodes.add(skuCode);
            }
        }

        if(CollectionUtils.isNotEmpty(commonSkuCodes)){
            // result is assigned here and the combination loop adds to it, so the return is
            // ordinary rows plus combination rows.
            result = skuManageMapper.statusOperateBySku(commonSkuCodes,status);
            if(result>0){
                List<SkuShopDto> skuShopDtos = skuManageMapper.selectStatusOperateBySku(commonSkuCodes);
                for(SkuShopDto skuShopDto:skuShopDtos){
                    sendMessageBridgeForPromotion(skuShopDto.getSkuCode(),skuShopDto.getShopId(),OnSaleEnum.ON_SALE.value());
                }
            }
        }

        //组合套装商品
        for(String skuCode:combineSkuCodes){
            // The combination SKU's bracket shop ids are narrowed in place by retainAll to shops
            // where every component is on sale, so the mapper must return a modifiable list.
            // Example: combo shops [A,B,C], component 1 on sale at [A,B] and component 2 at [B,C]
            // leaves [B].
            List<String> combineSkuShopIdList = skuShopStockMapper.selectBracketShopIdListBySkuCode(skuCode);
            List<CombineSkuItem>  subList = combineSkuItemMapper.selectSubSkuList(skuCode);
            // With no component rows the full bracket shop list is kept.
            if(CollectionUtils.isNotEmpty(subList)){
                for(CombineSkuItem item:subList){
                    List<String> basicSkuShopIdList = skuShopStockMapper.selectOnSaleShopIdListBySkuCode(item.getSkuCode());
                    combineSkuShopIdList.retainAll(basicSkuShopIdList);
                }
            }
            // If no shop survives the intersection, the combination SKU is not updated and no
            // message is sent for it.
            if(CollectionUtils.isNotEmpty(combineSkuShopIdList)){
                //执行上架，并发送上架消息
                result += skuManageMapper.statusOperateBySkuShopList(skuCode,combineSkuShopIdList,status);

                for(String shopId:combineSkuShopIdList){
                    sendMessageBridgeForPromotion(skuCode, shopId, OnSaleEnum.ON_SALE.value());
                }
            }
        }

        return result;
    }


    @Override
    @Transactional
    public int statusOperateDefault(List<String> skuCodes,Integer status){
        // Only the mapper's default-status update runs; unlike statusOperateBySku there is no
        // combination filtering and no message.
        return skuManageMapper.defaultStatusOperateBySku(skuCodes,status);

    }

    @Override
    public int statusOperateBySkuShop(List<SkuShopStock> list,Integer status){
        int rtn = 0;
        // Each row is handled on its own. A combination SKU going on sale whose components fail
        // checkCombineSku is skipped entirely, with no update and no messages. Delisting never
        // checks components.
        for(SkuShopStock stock:list){
            //组合商品上架前校验配件
            if(status==OnSaleEnum.ON_SALE.value()&&stock.getSkuCode().indexOf("CB")>-1){
                if(!checkCombineSku(stock.getSkuCode(),stock.getShopId())){
                    continue;
                }
            }
            // Fresh objects carry only status, shop and SKU, so other fields of the input row
            // never reach the updates.
            SkuShopStock skuShopStock = new SkuShopStock();
            skuShopStock.setStatus(status);
            skuShopStock.setShopId(stock.getShopId());
            skuShopStock.setSkuCode(stock.getSkuCode());

            // rtn adds the stock and price update counts, so a pair updated in both tables
            // contributes 2; it is not a count of pairs.
            rtn += skuShopStockMapper.updateBySkuShop(skuShopStock);

            SkuShopPrice skuShopPrice = new SkuShopPrice();
            skuShopPrice.setShopId(stock.getShopId());
            skuShopPrice.setSkuCode(stock.getSkuCode());
            skuShopPrice.setStatus(status);

            rtn += skuShopPriceMapper.updateBySkuShop(skuShopPrice);

            // Two events per pair: the status-change event with a boolean on-sale flag, and the
            // promotion event with the raw status.
            sendMessageBridge(stock.getSkuCode(),stock.getShopId(),status==OnSaleEnum.ON_SALE.value());
            sendMessageBridgeForPromotion(stock.getSkuCode(),stock.getShopId(),status);
            //更新商品、门店、供应商关系
            if (status == OnSaleEnum.ON_SALE.value()) {
                // Only going on sale triggers this event; delisting sends none.
                sendSellerShopPurchaseMessageBridge(stock.getSkuCode(), stock.getShopId());
            }
        }
        return rtn ;
    }

    private void sendMessageBridge(String skuCode,String shopId,Boolean doSale){
        HashMap<String, Object> map = new HashMap<>();
        map.put("skuCode",skuCode);
        map.put("shopId",shopId);
        map.put("doSale",doSale);
        // Exceptions are logged and not rethrown, so a failed send never breaks the caller's loop
        // or propagates out of the status update.
        try {
            MessageBridgeUtils.fireMessage("sku-shop-status-change", map);
        } catch (Exception e) {
            ExceptionLogger.log(e);
        }
    }



    private void sendMessageBridgeForPromotion(String skuCode,String shopId,Integer status){
        HashMap<String, Object> messageParamValues = new HashMap<>();
        messageParamValues.put("skuCode",skuCode);
        messageParamValues.put("shopId",shopId);
        messageParamValues.put("status",status);
        try {
            // The callback publishes through eventMessageService. A non-null unsuccessful result
            // is logged and recorded as MessagePublishFailedException rather than thrown, and a
            // null result counts as no error.
            MessageBridgeUtils.fireMessageWithFailover("sku-shop-status-change-for-promotion",messageParamValues,
                (definitionId, hashMap) -> {
                    MessageSendResult sendResult = eventMessageService.publish(definitionId,hashMap);
                    if(sendResult!=null&&!sendResult.isSuccess()){
                        logger.error(sendResult.getErrorMessage());
                        ExceptionLogger.log(new MessagePublishFailedException(sendResult.getErrorMessage()));
                    }
                });
        } catch (Exception e) {
            ExceptionLogger.log(e);
        }

    }

    private void checkAllShopPrice(String skuCode,String shopId,Integer status){
        Shop warehouse = shopService.getAnyShopById(shopId);
        if(warehouse!=null&&warehouse.getCityId()!=null&&warehouse.getCityId().equals(1)
            &&warehouse.getSellerId()!=null&&warehouse.getSellerId().equals(YHSeller.MALL.getValue())
            &&status.equals(OnSaleEnum.ON_SALE.value())){
            List<Shop> shopList = shopService.getShopListBySellerId(YHSeller.HYD.getValue());
            if(CollectionUtils.isNotEmpty(shopList)){
                List<String> skuCodes = new ArrayList<String>();
                Sku skuDb = skuMapper.getSkuByCode(skuCode);
                if(skuDb!=null&&SkuType.SKU_COMBINE.value().equals(skuDb.getSkuType())){
                    List<CombineSkuItem>  subList = combineSkuItemMapper.selectSubSkuList(skuCode);
                    if(CollectionUtils.isNotEmpty(subList)){
                        for(CombineSkuItem item:subList){
                            Sku skuDbItem = skuMapper.getSkuByCode(item.getSkuCode());
                            skuCodes.add(skuDbItem.getSellerSkuCode());
                        }
                    }
                }
                else{
                    skuCodes.add(skuDb.getSellerSkuCode());
                }

                String errorMsg = "";

                for(String sellerSkuCode:skuCodes){
                    String errorStr = "";
                    List<SkuShopPrice> skuShopPriceList = skuShopPriceMapper.selectBySkuCode(sellerSkuCode);
                    List<String> shopIdList = Lists.transform(skuShopPriceList, new Function<SkuShopPrice, String>() {
                        @Override
                        public String apply(@Nullable SkuShopPrice input) {
                            if (input == null) {
                                return null;
                            }
                            return input.getShopId();
                        }
                    });
                    for(Shop shop : shopList){
                        if(shop.getStatus().equals(1)&&shop.getOpenDate().getTime() < new Date().getTime()&&!shopIdList.contains(shop.getPid())){
                            errorStr += shop.getShopName()+"("+shop.getPid()+")、";
                        }
                    }
                    if(StringUtils.isNotBlank(errorStr)){
                         errorMsg += "商品："+sellerSkuCode+" 在【"+errorStr.substring(0,errorStr.length()-1)+"】门店未分档、";
                    }

                }
                if(StringUtils.isNotBlank(errorMsg)){
                    throw new RuntimeException(MessageFormat.format("中半径商品{0}无法上架，{1}", skuCode,errorMsg.substring(0,errorMsg.length()-1)));
                }
            }
        }
    }

    /**
     *上架前判断组合商品是否可以上架
     * @param skuCode
     * @param shopId
     * @return Boolean
     */
    private Boolean checkCombineSku(String skuCode,String shopId){
        // Starts true, so a combination with no component rows passes. Otherwise it fails on the
        // first component that has no SKU record, or has no price row at this shop with a default
        // price above zero.
        Boolean result = true;
        List<CombineSkuItem> subList = combineSkuItemMapper.selectSubSkuList(skuCode);
        if(CollectionUtils.isNotEmpty(subList)){
            for(CombineSkuItem item:subList){
                Sku sku = skuMapper.getSkuByCode(item.getSkuCode());
                if(sku==null||sku.getSkuCode()==null){
                    result = false;
                    break;
                }
                SkuShopPrice query = new SkuShopPrice();
                query.setSkuCode(item.getSkuCode());
                query.setShopId(shopId);

                SkuShopPrice dto =	skuShopPriceMapper.selectBySkuShop(query);
                //组合商品，校验配件在该门店的定价大于0
                if(dto==null||dto.getSkuCode()==null||dto.getDefaultPrice()==null||!MoneyUtils.isBiggerThanZero(dto.getDefaultPrice())){
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public Map findSkuManageListByPage(SkuManageQueryParams params) {
        // Same count-then-page shape as findSkuManageByPage, using the manage-list queries.
        Map map = new HashMap();

        map.put("total", skuManageMapper.countSkuManageList(params));
        map.put("rows", skuManageMapper.findSkuManageListByPage(params));

        return map;
    }

    @Override
    @Transactional
    public int updateBulk(List<String> ids,Integer status){
        return skuManageMapper.updateBulk(ids,status);
    }

    @Override
    public int skuAutoDelist(){
        int cnt = 0;

        //定时任务自动下架处理
        List<SkuShopStock> stockList = skuShopStockMapper.selectSkuAutoDelist();
        if(CollectionUtils.isNotEmpty(stockList)){
            // cnt is the number of rows selected, not the update count that statusOperateBySkuShop
            // returns.
            cnt = stockList.size();

            // The per-shop path updates stock and price status and fires the status-change and
            // promotion events for each row, with no component check when delisting.
            statusOperateBySkuShop(stockList, OnSaleEnum.DELIST.value());

            for(SkuShopStock stock : stockList){
                logger.info("定时任务自动下架，门店{}，商品{}",stock.getShopId(),stock.getSkuCode());
            }
        }

        return cnt;
    }

    @Override
    public List<SolrSku> findSolrSkuByPage(SkuManageQueryParams params) {
        // Pagination is forced on the caller's params object and stays set after the call.
        params.setPagination(true);
        return skuManageMapper.findSolrSkuByPage(params);
    }

    @Override
    public int countSolrSku() {
        //查询库中总量
        return skuManageMapper.countSolrSku();
    }

    @Override
    public List<SolrSku> findSolrSku(SkuManageQueryParams params) {
        //所有
        return skuManageMapper.findSolrSku(params);
    }

    /**
     * Same failover publish and error handling as the promotion send, but the payload carries only
     * SKU and shop.
     */
    private void sendSellerShopPurchaseMessageBridge(String skuCode ,String shopId) {
        HashMap<String, Object> messageParamValues = new HashMap<>();
        messageParamValues.put("skuCode",skuCode);
        messageParamValues.put("shopId",shopId);
        try {
            MessageBridgeUtils.fireMessageWithFailover("seller-shop-purchase-change",messageParamValues, new MessagePublish() {
                @Override
                public void publish(String definitionId, HashMap<String, Object> hashMap) {
                    MessageSendResult sendResult = eventMessageService.publish(definitionId,hashMap);
                    if(sendResult!=null&&!sendResult.isSuccess()){
                        logger.error(sendResult.getErrorMessage());
                        ExceptionLogger.log(new MessagePublishFailedException(sendResult.getErrorMessage()));
                    }
                }
            });
        } catch (Exception e) {
            ExceptionLogger.log(e);
        }
    }
}
