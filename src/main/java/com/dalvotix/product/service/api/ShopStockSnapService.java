/*
 * Declares a void clear of all ShopStockSnap data, a list import returning an int, and a lookup by
 * SKU code and shop code.
 */
package com.dalvotix.product.service.api;

import com.dalvotix.product.model.ShopStockSnap;
import java.util.List;

public interface ShopStockSnapService {

    void cleanAllShopStockSnap();
    int importShopStockSnapList(List<ShopStockSnap> list);
    ShopStockSnap getShopStockSnap(String skuCode,String shopCode);
}
