/*
 * Declares SkuDescription writes, reads and review steps, with single and list overloads of review
 * and updateBySku, and three void calls that each take a SkuDescription together with a
 * ShopProduct.
 */
package com.dalvotix.product.service.api;

import com.dalvotix.product.dto.ShopProduct;
import com.dalvotix.product.model.SkuDescription;
import java.util.List;

public interface SkuDescriptionService {

    void insert(SkuDescription skuDescription);
    SkuDescription getSkuDesBySkuCode(String skuCode);
    void review(SkuDescription skuDescription);
    void review(List<SkuDescription> skuDeslist);
    void autoReview(SkuDescription skuDescription);
    void autoCover(SkuDescription skuDescription);
    void deleteBySku(String skuCode);
    void skuDes2ShopPro(SkuDescription skuDes, ShopProduct shopPro);
    void skuDes2ShopPro3(SkuDescription skuDes, ShopProduct shopPro);
    void skuDes2ShopPro_skuDes (SkuDescription skuDes,ShopProduct shopPro);
    void updateBySku(SkuDescription skuDescription);
    /**
     * This updateBySku overload takes bare SKU code strings rather than a SkuDescription; Java
     * picks the variant from the argument's static type.
     */
    void updateBySku(List<String> skuList);
}
