/*
 * Declares insert, update and lookup of SkuShopStockBatch rows by SKU code, shop id and batch,
 * plus four quantity sums returning SkuShopStockGroupDto. The sums come in pairs for normal and
 * pro-insurance SKUs, each with a FromSlave twin taking the same arguments.
 */
package com.dalvotix.product.service.api;

import com.dalvotix.product.dto.SkuShopStockGroupDto;
import com.dalvotix.product.model.SkuShopStockBatch;
import java.util.List;

public interface SkuShopStockBatchService {

    int insert(SkuShopStockBatch skuShopStockBatch);
    int updateByUniqueKey(SkuShopStockBatch skuShopStockBatch);
    SkuShopStockBatch selectByUniqueKey(String skuCode, String shopId, String batch);
    List<SkuShopStockBatch> selectSkuShopStockBatchList(SkuShopStockBatch skuShopStockBatch);
    SkuShopStockGroupDto sumQtyForNormalSku(String skuCode, String shopId);
    SkuShopStockGroupDto sumQtyForProInsuranceSku(String skuCode, String shopId);
    SkuShopStockGroupDto sumQtyForNormalSkuFromSlave(String skuCode, String shopId);
    SkuShopStockGroupDto sumQtyForProInsuranceSkuFromSlave(String skuCode, String shopId);
}
