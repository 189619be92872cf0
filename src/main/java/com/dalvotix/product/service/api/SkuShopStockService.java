/*
 * Declares stock operations on SKU and shop pairs: order-stock validation, real-time stock with
 * and without hide data in single and batch form, syncing from several sources, imports and
 * reserved-quantity updates, safe-quantity and MOQ changes, product type handling and copying to
 * an exp SKU. Most write calls return an int.
 */
package com.dalvotix.product.service.api;

import com.dalvotix.product.constant.ProductTypeEnum;
import com.dalvotix.product.dto.MDSkuShopStockDto;
import com.dalvotix.product.dto.MDSkuShopStockExDto;
import com.dalvotix.product.dto.SkuShopStockEx;
import com.dalvotix.product.dto.StockDto;
import com.dalvotix.product.dto.StockHideDto;
import com.dalvotix.product.dto.SyncStockDto;
import com.dalvotix.product.model.SkuShopStock;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public interface SkuShopStockService {

    /**
     * validateOrderStock returns a boxed Boolean, so the contract allows null, unlike syncStock's
     * primitive boolean.
     */
    Boolean validateOrderStock(List<StockDto> list);
    boolean syncStock(SyncStockDto dto);
    BigDecimal realTimeStock(String skuCode, String shopId);
    StockHideDto realTimeStockAndHide(String skuCode, String shopId);
    Map<String, BigDecimal> realTimeStockBatch(List<String> list, String shopId);
    Map<String, StockHideDto> realTimeStockAndHideBatch(List<String> list, String shopId);
    int setOnsaleQty(SkuShopStock stock);
    void syncPosStock(SkuShopStock stock);
    /**
     * Two WMS sync entry points exist: this one takes SkuShopStock, the next takes SkuShopStockEx.
     */
    void syncWmsStockList_old(List<SkuShopStock> list);
    void syncWmsStockList(List<SkuShopStockEx> list);
    int importStockList(List<MDSkuShopStockDto> list);
    int importReservedQty(List<MDSkuShopStockDto> list);
    int syncReservedQty(List<MDSkuShopStockExDto> list);
    List<SkuShopStock> selectBySkuCode(String skuCode);
    int updateSafeQty(List<SkuShopStock> list);
    BigDecimal getMinOnsaleQty(List<SkuShopStock> list);
    int setReservedQty(SkuShopStock stock, Integer status);
    SkuShopStock getShopStock(String skuCode, String shopId);
    /**
     * updatSkuShopStock is overloaded for a list and for a single SkuShopStock.
     */
    int updatSkuShopStock(List<SkuShopStock> list);
    int setPresaleReservedQty(SkuShopStock stock);
    int updatSkuShopStock(SkuShopStock stock);
    int updateProductType(List<SkuShopStock> list, Integer type, Integer status);
    ProductTypeEnum getProductTypeEnum(SkuShopStock stock);
    List<String> selectBracketShopIdListBySkuCode(String skuCode);
    int updateMoq(SkuShopStock stock);
    void copySkuToExpSku(String skuCode);
    void copySkuPriceToExpSku(String skuCode, String shopId);
}
