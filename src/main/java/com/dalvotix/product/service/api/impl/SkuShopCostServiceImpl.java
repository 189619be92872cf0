/*
 * Keeps per-shop SKU costs and seller-shop-purchase relations in step with incoming changes.
 * onSkuShopCostChange stores a cost keyed by platform SKU, shop and begin date. updateSkuShopCost
 * later copies each cost row from selectAllLatestCost into the SKU-shop price table.
 * onSellerShopPurchaseChange derives a purchaser from the SKU's category prefix and inserts a
 * relation record.
 */
package com.dalvotix.product.service.api.impl;

import com.dalvotix.common.log.Logger;
import com.dalvotix.common.log.LoggerFactory;
import com.dalvotix.common.util.MoneyUtils;
import com.dalvotix.product.mapper.SkuMapper;
import com.dalvotix.product.mapper.SkuShopCostMapper;
import com.dalvotix.product.mapper.SkuShopPriceMapper;
import com.dalvotix.product.model.CategoryPurchase;
import com.dalvotix.product.model.GCodeTable;
import com.dalvotix.product.model.SellerShopPurchase;
import com.dalvotix.product.model.Shop;
import com.dalvotix.product.model.Sku;
import com.dalvotix.product.model.SkuShopCost;
import com.dalvotix.product.model.SkuShopPrice;
import com.dalvotix.product.service.api.CategoryPurchaseService;
import com.dalvotix.product.service.api.GCodeTableService;
import com.dalvotix.product.service.api.SellerShopPurchaseService;
import com.dalvotix.product.service.api.ShopService;
import com.dalvotix.product.service.api.SkuService;
import com.dalvotix.product.service.api.SkuShopCostService;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SkuShopCostServiceImpl implements SkuShopCostService {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    private SkuShopPriceMapper skuShopPriceMapper;

    @Autowired
    private SkuShopCostMapper skuShopCostMapper;

    @Autowired
    private SkuService skuService;

    @Autowired
    private ShopService shopService;

    @Autowired
    private SkuMapper skuMapper;

    @Autowired
    private CategoryPurchaseService categoryPurchaseService;

    @Autowired
    private GCodeTableService gCodeTableService;

    @Autowired
    private SellerShopPurchaseService sellerShopPurchaseService;
    @Override
    public void onSkuShopCostChange(String skuCode, String shopCode, Date beginDate, BigDecimal newPrice, BigDecimal oldPrice) {
        // Blank SKU or shop code, no begin date, or a new price not above zero makes the call
        // return without storing anything.
        if(StringUtils.isBlank(skuCode)
         ||StringUtils.isBlank(shopCode)
         ||beginDate==null
        ||!MoneyUtils.isBiggerThanZero(newPrice)){
            return;
        }
        //根据shopCode 取门店pid
        Shop shop = shopService.selectByShopCode(shopCode);
        if(shop==null||StringUtils.isBlank(shop.getPid())){
            logger.info("===onSkuShopCostChange error:"+shopCode+"门店Code不存在===");
            return;
        }

        String shopId = shop.getPid();
        // A blank platform code means no mapping for this shop, and nothing is stored.
        String platformSkuCode = skuService.generatePlatformSkuCode(skuCode, shopId);
        if(StringUtils.isNotBlank(platformSkuCode)){

            //更新或者插入商品门店成本表
            SkuShopCost query = new SkuShopCost();

            query.setSkuCode(platformSkuCode);
            query.setShopId(shopId);
            query.setBeginDate(beginDate);
            // Upsert on SKU, shop and begin date. A missing row, or one without a SKU code, is
            // inserted with the new cost. An existing row gets the new cost and status 1, so a
            // repeat for the same date overwrites it.
            SkuShopCost skuShopCostDB = skuShopCostMapper.selectByUniqueKey(query);

            if(skuShopCostDB==null||skuShopCostDB.getSkuCode()==null){
                //insert
                query.setCost(newPrice);
                skuShopCostMapper.insertSelective(query);

            }
            else{//update
                skuShopCostDB.setCost(newPrice);
                skuShopCostDB.setStatus(1);
                skuShopCostMapper.updateByPrimaryKeySelective(skuShopCostDB);
            }

        }
        else{
            logger.info("===onSkuShopCostChange error:"+shopId+"门店不存在===");

        }
    }


    @Override
    public int updateSkuShopCost() {
       int count =0;
        //查询门店商品生效成本
       List<SkuShopCost> skuShopCostList = skuShopCostMapper.selectAllLatestCost();
        // count sums rows hit by the price update, so a pair with no price row adds 0. Such an
        // item goes to setBeforeCostNotHandle, while updated ones go to setBeforeCostInvalid.
        for(SkuShopCost item:skuShopCostList){
            SkuShopPrice price = new SkuShopPrice();
            price.setSkuCode(item.getSkuCode());
            price.setShopId(item.getShopId());
            price.setCost(item.getCost());
            int result = skuShopPriceMapper.updateBySkuShop(price);
            //更新成功，将之前的成本记录失效
            if(result>0){
                skuShopCostMapper.setBeforeCostInvalid(item);
            }
            else{
                skuShopCostMapper.setBeforeCostNotHandle(item);
            }
            count+=result;
        }
        return count;
    }

    @Override
    public void onSellerShopPurchaseChange(String skuCode, String shopId) {
        // 根据门店编码查询shop表
        Shop shopDb = shopService.getAnyShopById(shopId);
        // 根据商品编码查询商品表
        Sku skuDb = skuMapper.getSkuByCode(skuCode);
        // Returns quietly unless shop and SKU exist and the category id is longer than four
        // characters. Example: "123456" looks up "1234", while a four-character id is rejected.
        if (shopDb == null || StringUtils.isBlank(shopDb.getPid())
                || skuDb == null || StringUtils.isBlank(skuDb.getSkuCode())
                || StringUtils.isBlank(skuDb.getCategoryId()) || skuDb.getCategoryId().length() <= 4) {
            return;
        }

        // 截取品类编码前4位
        String categoryId = (skuDb.getCategoryId()).substring(0, 4);

        // 根据品类编码查询已配置采购
        CategoryPurchase categoryPurchase = categoryPurchaseService.getCategoryPurchase(categoryId);
        // 非空判断
        if (categoryPurchase == null || StringUtils.isBlank(categoryPurchase.getPurchaseId())) {
            return;
        }

        // 创建对象
        SellerShopPurchase sellerShopPurchase = new SellerShopPurchase();
        // 填值
        sellerShopPurchase.setSellerId(shopDb.getSellerId());
        // Seller and shop come from the shop record's fields, not from the shopId argument.
        sellerShopPurchase.setShopId(shopDb.getPid());
        sellerShopPurchase.setPurchaseId(categoryPurchase.getPurchaseId());

        // 根据采购员id为其设置姓名
        // 1、获取所有采购员姓名id
        List<GCodeTable> gCodeTableList = gCodeTableService.getGCodeTableListByCodeId("WEKGR");
        // 2、对比取出姓名
        if (StringUtils.isNotBlank(categoryPurchase.getPurchaseId()) && CollectionUtils.isNotEmpty(gCodeTableList)) {
            // The name is the text of the first code-table entry whose value equals the purchase
            // id; with no match it stays unset and the record is still inserted.
            for (GCodeTable item : gCodeTableList) {
                if (item.getCodeValue().equals(categoryPurchase.getPurchaseId())) {
                    sellerShopPurchase.setPurchaseName(item.getCodeText());
                    break;
                }
            }
        }

        // 反写到表
        sellerShopPurchaseService.insert(sellerShopPurchase);
    }
}
