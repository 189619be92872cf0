/*
 * For a skuCode_shopId key, builds a CombineSkuPriceDto holding selling price, market price and
 * cost, cached with an expiry of 5. The SKU comes from SkuCacheManager. For a shop of the MALL or
 * CSX_MALL seller that has a warehouse id, prices are read for that warehouse instead. A normal
 * SKU copies its own price row. A combine SKU sums each sub-item's price times quantity into its
 * market price and cost, and takes that sum as its selling price when its stock row has
 * autoUpdatePrice 1.
 */
package com.dalvotix.product.service.cache;

import com.dalvotix.common.cache.GenericCacheManager;
import com.dalvotix.common.constants.SkuType;
import com.dalvotix.common.constants.YHSeller;
import com.dalvotix.common.util.MoneyUtils;
import com.dalvotix.product.dto.CombineSkuItemDto;
import com.dalvotix.product.dto.CombineSkuPriceDto;
import com.dalvotix.product.dto.ProductDto;
import com.dalvotix.product.mapper.CombineSkuItemMapper;
import com.dalvotix.product.mapper.SkuShopPriceMapper;
import com.dalvotix.product.model.CombineSkuItem;
import com.dalvotix.product.model.Shop;
import com.dalvotix.product.model.SkuShopPrice;
import com.dalvotix.product.model.SkuShopStock;
import com.dalvotix.product.service.api.ShopService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/* 
 * @Description: 获取实时组合sku售价及成本
 */
@Component
public class CombinePriceCacheManager extends GenericCacheManager<CombineSkuPriceDto, String> {

    @Autowired
    private SkuShopPriceMapper skuShopPriceMapper;
    @Autowired
    private CombineSkuItemMapper combineSkuItemMapper;
    @Autowired
    private SkuCacheManager skuCacheManager;
    @Autowired
    private StockAllCacheManager stockAllCacheManager;
    @Autowired
    private ShopService shopService;


    public CombinePriceCacheManager() {
        cacheExpiry = 5;
    }


    @Override
    protected CombineSkuPriceDto createObject(String skuShop) {
        return new CombineSkuPriceDto();
    }

    @Override
    protected CombineSkuPriceDto getObject(String skuShop) {
        CombineSkuPriceDto dto = new CombineSkuPriceDto();

        // The key must be skuCode_shopId. A trailing empty part is kept, so "sku_" gives a blank
        // shop id.
        String[] ids = skuShop.split("_", -1);
        String skuCode = ids[0];
        String shopId = ids[1];

        // An unknown SKU, or one without a pid, yields null.
        ProductDto productDto = skuCacheManager.get(skuCode);
        if (null == productDto || productDto.getPid() == null) {
            return null;
        }

        // A blank shop id skips the shop lookup and is used unchanged. Once swapped, the warehouse
        // id is used for every later price and stock lookup, including those for sub-items.
        if (StringUtils.isNotBlank(shopId)) {
            Shop shop = shopService.getAnyShopById(shopId);
            if (shop != null && shop.getSellerId() != null &&
                    (shop.getSellerId().equals(YHSeller.MALL.getValue()) || shop.getSellerId().equals(YHSeller.CSX_MALL.getValue()))
                    && StringUtils.isNotBlank(shop.getWarehouseId())) {
                shopId = shop.getWarehouseId();
            }
        }

        SkuShopPrice priceParam = new SkuShopPrice();
        priceParam.setSkuCode(skuCode);
        priceParam.setShopId(shopId);
        SkuShopPrice price = skuShopPriceMapper.selectBySkuShop(priceParam);
        // A known SKU with no price row gives an empty DTO, unlike the null returned for an
        // unknown SKU.
        if (price == null) {
            return dto;
        }

        // SKU types other than normal and combine fall through both branches and return the empty
        // DTO.
        if (SkuType.SKU_NORMAL.value().equals(productDto.getSkuType())) {
            // 普通sku
            dto.setMarketPrice(price.getDefaultPrice());
            dto.setPrice(price.getDefaultPrice());
            dto.setCost(price.getCost());
            dto.setVendor(price.getVendor());
            dto.setCostTaxRate(price.getCostTaxRate());
        } else if (SkuType.SKU_COMBINE.value().equals(productDto.getSkuType())) {
            // 组合商品需要更新售价与成本
            BigDecimal marketPrice = BigDecimal.ZERO;
            BigDecimal combineCost = BigDecimal.ZERO;
            // The selling price starts as the combine's own default price and is replaced only at
            // the end, when auto update applies.
            dto.setPrice(price.getDefaultPrice());
            dto.setSkuCode(skuCode);
            
            boolean autoUpdatePrice = false;
            //查询库存，判断是否自动更新售价
			SkuShopStock stock = stockAllCacheManager.get(skuCode + "_" + shopId);
            // Auto update is on only for a stock row with a positive pid and autoUpdatePrice equal
            // to 1.
            if(stock != null && stock.getPid() != null && stock.getPid() > 0 && stock.getAutoUpdatePrice().intValue() == 1){
            	autoUpdatePrice = true;
            }

            // 组合商品的总售价
            List<CombineSkuItem> list = combineSkuItemMapper.selectSubSkuList(skuCode);
            List<CombineSkuItemDto> listDto = new ArrayList<CombineSkuItemDto>();
            if (list != null && !list.isEmpty()) {
                for (CombineSkuItem item : list) {
                    SkuShopPrice itemPriceParam = new SkuShopPrice();
                    itemPriceParam.setSkuCode(item.getSkuCode());
                    itemPriceParam.setShopId(shopId);
                    SkuShopPrice itemPrice = skuShopPriceMapper.selectBySkuShop(itemPriceParam);

                    ProductDto subSkuDto = skuCacheManager.get(item.getSkuCode());

                    CombineSkuItemDto itemDto = new CombineSkuItemDto();
                    itemDto.setPid(item.getPid());
                    itemDto.setSkuCode(item.getSkuCode());
                    itemDto.setCombineSkuCode(item.getCombineSkuCode());
                    itemDto.setQty(item.getQty());
                    itemDto.setPrice(item.getPrice());
                    itemDto.setSkuName(subSkuDto.getDisplayName());

                    // A sub-item with no price row still appears in the list, but adds nothing to
                    // market price or cost.
                    if (itemPrice != null) {
                        itemDto.setCost(itemPrice.getCost());
                        itemDto.setDefaultPrice(itemPrice.getDefaultPrice());
                        // A sub-item uses yhPrice instead of defaultPrice when its barCodeType is
                        // "3", its yhPrice is above zero and its seller pid equals YHSeller.HYD.
                        // For example, two units at a yhPrice of 4.50 add 9.00.
                        if ("3".equals(subSkuDto.getBarCodeType()) && MoneyUtils.isBiggerThanZero(itemPrice.getYhPrice())
                        		&& subSkuDto.getSeller().getPid().equals(YHSeller.HYD.getValue())) {
                            marketPrice = MoneyUtils.add(marketPrice, MoneyUtils.multiply(itemPrice.getYhPrice(), itemDto.getQty()));
                        } else {
                            marketPrice = MoneyUtils.add(marketPrice, MoneyUtils.multiply(itemPrice.getDefaultPrice(), itemDto.getQty()));
                        }
                        // Cost adds quantity times the sub-item cost, taken through
                        // MoneyUtils.notNull, whichever price went into the market price.
                        combineCost = MoneyUtils.add(combineCost, MoneyUtils.multiply(itemDto.getQty(), MoneyUtils.notNull(itemPrice.getCost())));
                    }
                    listDto.add(itemDto);
                }
                dto.setSubSkuList(listDto);
            }
            
            // For example, sub-items 2 x 3.00 and 1 x 5.00 give a market price of 11.00. A sum of
            // zero, such as when no sub-item had a price row, falls back to the combine's own
            // default price. Cost stays the plain sum even then.
            if(MoneyUtils.isBiggerThanZero(marketPrice)){
            	dto.setMarketPrice(marketPrice);
            }else{
            	dto.setMarketPrice(price.getDefaultPrice());
            }
            dto.setCost(combineCost);
            
            // Without auto update, the selling price stays at the combine's default price even
            // when the sub-item sum differs.
            if(autoUpdatePrice && MoneyUtils.isBiggerThanZero(marketPrice)){
            	dto.setPrice(marketPrice);//组合商品售价设置为子品售价之和
            }
        }
        return dto;
    }


}
