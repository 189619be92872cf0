/*
 * Imports PLU records grouped in DTOs and pushes their prices to platform shop prices. Each record
 * is upserted on its SKU, shop and PLU type key. For PLU types 0 and 1, the record's price is then
 * copied onto the existing SkuShopPrice row of the generated platform SKU. For type 0 at a shop
 * whose seller matches YHSeller.HYD, the price is also written as the default price. The result
 * counts every record processed, whether or not prices were synced.
 */
package com.dalvotix.product.service.api.impl;

import com.dalvotix.common.constants.YHSeller;
import com.dalvotix.common.log.Logger;
import com.dalvotix.common.log.LoggerFactory;
import com.dalvotix.common.util.MoneyUtils;
import com.dalvotix.product.dto.GPluBosDto;
import com.dalvotix.product.mapper.GPluBosMapper;
import com.dalvotix.product.mapper.SkuShopPriceMapper;
import com.dalvotix.product.model.GPluBos;
import com.dalvotix.product.model.Shop;
import com.dalvotix.product.model.SkuShopPrice;
import com.dalvotix.product.service.api.GPluBosService;
import com.dalvotix.product.service.api.ShopService;
import com.dalvotix.product.service.api.SkuService;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class GPluBosServiceImpl implements GPluBosService{
    private final Logger logger = LoggerFactory.getLogger(this.getClass());
    @Autowired
    GPluBosMapper gPluBosMapper;
    @Autowired
    SkuService skuService;
    @Autowired
    SkuShopPriceMapper skuShopPriceMapper;
    //用于判断门店是否为海鹰店
    @Autowired
    ShopService shopService;
    @Override
    public int importGPluBosList(List<GPluBosDto> list) {
        int i=0;
        if (CollectionUtils.isNotEmpty(list)) {
            long startTime=System.currentTimeMillis();
            for(GPluBosDto dto: list){
                // DTOs with a null or empty record list are skipped and add nothing to the count.
                if (CollectionUtils.isNotEmpty(dto.getgPluBosList())) {
                    for(GPluBos item: dto.getgPluBosList()){
                        GPluBos uniquekey=new GPluBos();
                        uniquekey.setSkuCode(item.getSkuCode());
                        uniquekey.setShopId(item.getShopId());
                        uniquekey.setPluType(item.getPluType());
                        GPluBos gPluBosDb = gPluBosMapper.selectByUniqueKey(uniquekey);
                        if(gPluBosDb!=null){
                            // Copying the stored pid onto the incoming item makes the primary-key
                            // update hit the row found by the unique key.
                            item.setPid(gPluBosDb.getPid());
                            gPluBosMapper.updateByPrimaryKeySelective(item);
                        }else{
                            gPluBosMapper.insertSelective(item);
                        }
                        //如果原来存在，改为更新价格
                        //如果不存在，则直接插入新增
                        //如果是平台SKU,则还需要修改对应平台商品的价格
                        if("0".equals(item.getPluType()) || "1".equals(item.getPluType())) {
                            String platformSkuCode = skuService.generatePlatformSkuCode(item.getSkuCode(), item.getShopId());
                            // A blank platform code or a zero price skips the price sync; the
                            // upserted row still counts.
                            if(StringUtils.isBlank(platformSkuCode) || MoneyUtils.isZero(item.getPrice())) { i++; continue; }
                            //修改门店价格
                            SkuShopPrice price = new SkuShopPrice();
                            price.setSkuCode(platformSkuCode);
                            price.setShopId(item.getShopId());
                            price.setYhPrice(item.getPrice());
                            // Rows are matched by platform SKU code and shop id. When none exists,
                            // no price row is created and only the PLU record is kept.
                            SkuShopPrice priceDb = skuShopPriceMapper.selectBySkuShop(price);

                            //已有门店价格时才更新
                            if (priceDb !=null){
                                //全渠道
                                if ("0".equals(item.getPluType())) {
                                    // Only type 0 looks up the shop. A missing shop or seller id
                                    // leaves the default price unset, so only yhPrice is written.
                                    Shop shop = shopService.getAnyShopById(item.getShopId());
                                    //海鹰店 更新基准价格
                                    if (shop !=null && shop.getSellerId() !=null && shop.getSellerId().equals(YHSeller.HYD.getValue())){
                                        price.setDefaultPrice(item.getPrice());
                                    }
                                }
                                price.setYhPrice(item.getPrice());
                                logger.info("PLU BOS主数据 plu价格 {}，{}，{}", price.getSkuCode(), price.getShopId(), price.getYhPrice());
                                // For a type 1 record, or a type 0 record at another seller, only
                                // yhPrice is set besides the SKU and shop keys.
                                skuShopPriceMapper.updateBySkuShop(price);
                            }
                        }

                        i++;
                    }
                }
            }
            // Logged at error level with the record count and the elapsed milliseconds; nothing is
            // logged for a null or empty list.
            logger.error("PLU BOS主数据导入{}条,耗时{}",i,(System.currentTimeMillis()-startTime));
        }
        return i;
    }
}
