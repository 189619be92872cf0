/*
 * Assembles a ProductDto for a SKU code from the SKU row. It adds a freshness type derived from
 * the category id and two PRODUCT_CENTER config lists, the display category path, up to two levels
 * of seller display category, a one-element SkuDto list, and the seller from SellerCacheManager.
 * For combine SKUs, net and gross weights are summed over the sub-SKUs. Each sub-SKU is fetched
 * through this same manager's get, so building one combine SKU can trigger builds of its
 * components.
 */
package com.dalvotix.product.service.cache;

import com.alibaba.dubbo.common.utils.CollectionUtils;
import com.dalvotix.common.cache.GenericCacheManager;
import com.dalvotix.common.config.ConfigManager;
import com.dalvotix.common.constants.FreshType;
import com.dalvotix.common.constants.SkuType;
import com.dalvotix.common.util.MoneyUtils;
import com.dalvotix.product.dto.DisplayCategoryDto;
import com.dalvotix.product.dto.ProductDto;
import com.dalvotix.product.dto.SellerDto;
import com.dalvotix.product.dto.SkuDto;
import com.dalvotix.product.mapper.CombineSkuItemMapper;
import com.dalvotix.product.mapper.SkuMapper;
import com.dalvotix.product.model.CombineSkuItem;
import com.dalvotix.product.model.DisplayCategory;
import com.dalvotix.product.model.SellerDisplayCategory;
import com.dalvotix.product.model.Sku;
import com.dalvotix.product.service.api.DisplayCategoryService;
import com.dalvotix.product.service.api.SellerDisplayCategoryService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 *  商品信息缓存
 */
@Component
public class SkuCacheManager extends GenericCacheManager<ProductDto,String> {

    @Autowired
    private SkuMapper skuMapper;
    @Autowired
    private DisplayCategoryService displayCategoryService;
    @Autowired
    private SellerCacheManager sellerCacheManager;
    @Autowired
    private SellerDisplayCategoryService sellerDisplayCategoryService;
    @Autowired
    private CombineSkuItemMapper combineSkuItemMapper;

    public SkuCacheManager() {
        super();
        this.cacheExpiry = 5;
    }

    @Override
    protected ProductDto createObject(String skuCode) {
        return new ProductDto();
    }

    @Override
    protected ProductDto getObject(String skuCode) {
        ProductDto productDto = new ProductDto();
        Sku sku = skuMapper.getSkuByCode(skuCode);
        // A missing SKU, or one without pid, yields null before any other lookup runs.
        if(sku == null || sku.getPid()==null){
            return null;
        }
        // Same-named properties are copied first. The setters below then assign the key fields
        // explicitly, with the SKU's pid becoming skuId.
        BeanUtils.copyProperties(sku, productDto);
        productDto.setSkuId(sku.getPid());
        productDto.setSkuCode(sku.getSkuCode());
        productDto.setDisplaySkuName(sku.getDisplaySkuName());
        productDto.setBarCode(sku.getBarCode());
        productDto.setStatus(sku.getStatus());
        productDto.setBulk(sku.getBulk());
        productDto.setExpiration(sku.getExpiration());
        // Freshness defaults to NORMAL and can change only when a category id is present.
        productDto.setIsFresh(FreshType.NORMAL.getValue());

        if(StringUtils.isNotBlank(productDto.getCategoryId())) {
            // Later checks override earlier ones. Prefix 11 gives FRESH, then any
            // fresh-type-normal prefix gives NORMAL, then any fresh-type-frozen prefix gives
            // FROZEN. Example: category 11050 with normal list "1105" ends NORMAL; if "110" is
            // also in the frozen list, it ends FROZEN.
            if (productDto.getCategoryId().startsWith("11")) {// 类目以11开头视为生鲜商品
                productDto.setIsFresh(FreshType.FRESH.getValue());
            }

            String freshNormal = ConfigManager.getInstance().getConfig("PRODUCT_CENTER", "fresh-type-normal");
            if (StringUtils.isNotBlank(freshNormal)) {
                String[] normals = freshNormal.split(",");
                for (String normal : normals) {
                    // Blank entries, such as those produced by a trailing comma, are skipped,
                    // because an empty prefix would match every category id.
                    if (StringUtils.isNotBlank(normal) && productDto.getCategoryId().startsWith(normal)) {
                        productDto.setIsFresh(FreshType.NORMAL.getValue());
                    }
                }
            }

            String freshFrozen = ConfigManager.getInstance().getConfig("PRODUCT_CENTER", "fresh-type-frozen");
            if (StringUtils.isNotBlank(freshFrozen)) {
                String[] frozens = freshFrozen.split(",");
                for (String frozen : frozens) {
                    if (StringUtils.isNotBlank(frozen) && productDto.getCategoryId().startsWith(frozen)) {
                        productDto.setIsFresh(FreshType.FROZEN.getValue());
                    }
                }
            }
        }
        // Each category in the returned path is copied into a DisplayCategoryDto, keeping the
        // path's order.
        List<DisplayCategory> displayCategoryList = displayCategoryService.getCategoryPath(sku.getDisplayCategoryId());
        List<DisplayCategoryDto> displayCategoryDtoList = new ArrayList<>();
        for (DisplayCategory category : displayCategoryList) {
            DisplayCategoryDto dto = new DisplayCategoryDto();
            BeanUtils.copyProperties(category, dto);
            displayCategoryDtoList.add(dto);
        }
        productDto.setListCategory(displayCategoryDtoList);
        //获取商品的商家显示分类,显示分类只取前两级
        if(sku.getSellerDisplayCategoryId() != null){
            List<SellerDisplayCategory> sellerDisplayCategoryList = sellerDisplayCategoryService.getCategoryPath(sku.getSellerDisplayCategoryId());
            if(CollectionUtils.isNotEmpty(sellerDisplayCategoryList)){
                //只取前两级分类
                if(sellerDisplayCategoryList.size()==3){
                    sellerDisplayCategoryList.remove(2);
                }
                productDto.setListSellerCategory(sellerDisplayCategoryList);
            }
        }

        List<SkuDto> skuDtos = new ArrayList<>();
        // The list holds one SkuDto, describing this SKU itself.
        SkuDto dto = new SkuDto();
        dto.setPid(sku.getPid());
        dto.setSkuCode(sku.getSkuCode());
        dto.setDisplaySkuName(sku.getDisplaySkuName());
        dto.setBarcode(sku.getBarCode());
        productDto.setSkuType(sku.getSkuType());
        productDto.setStockType(sku.getStockType());
        // Weights are recomputed only for combine SKUs. Other SKUs keep the weights copied from
        // their row.
        if (sku.getSkuType().equals(SkuType.SKU_COMBINE.value())) {
            productDto.setMarketPrice(sku.getMarketPrice());
            BigDecimal suttleWeight = BigDecimal.ZERO;
            BigDecimal grossWeight = BigDecimal.ZERO;
            List<CombineSkuItem> list = combineSkuItemMapper.selectSubSkuList(skuCode);
            if (CollectionUtils.isNotEmpty(list)) {
                for (CombineSkuItem item : list) {
                    // Sub-SKUs that resolve to null are skipped. Example: sub-SKUs with net
                    // weights 0.5 and 1.2 at quantities 2 and 1 give 0.5×2 + 1.2×1 = 2.2.
                    ProductDto subSku = get(item.getSkuCode());
                    if (subSku != null) {
                        suttleWeight = MoneyUtils.add(suttleWeight, MoneyUtils.multiply(MoneyUtils.notNull(subSku.getSuttleWeight()), MoneyUtils.notNull(item.getQty())));
                        grossWeight = MoneyUtils.add(grossWeight, MoneyUtils.multiply(MoneyUtils.notNull(subSku.getGrossWeight()), MoneyUtils.notNull(item.getQty())));
                    }
                }
            }
            // Both weights are set even when the sub-SKU list is empty, which leaves them at zero.
            productDto.setSuttleWeight(suttleWeight);
            productDto.setGrossWeight(grossWeight);
        }
        skuDtos.add(dto);
        productDto.setSkuList(skuDtos);
        // The seller comes from its own cache, so seller changes show up here only after that
        // cache refreshes.
        productDto.setSeller(sellerCacheManager.get(sku.getSellerId()));
        return productDto;
    }
}
