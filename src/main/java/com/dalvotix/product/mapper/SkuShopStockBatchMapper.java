/*
 * Inserts, updates and reads stock batches of a SKU in a shop, and sums their quantities into a
 * SkuShopStockGroupDto.
 */
package com.dalvotix.product.mapper;

import com.dalvotix.product.dto.SkuShopStockGroupDto;
import com.dalvotix.product.model.SkuShopStockBatch;
import java.util.List;
import org.apache.ibatis.annotations.Param;

public interface SkuShopStockBatchMapper {

    int insert(SkuShopStockBatch record);
    int updateByUniqueKey(SkuShopStockBatch record);
    /**
     * Returns one row, so skuCode, shopId and batch together must be unique; null when none.
     */
    SkuShopStockBatch selectByUniqueKey(@Param("skuCode") String skuCode, @Param("shopId") String shopId, @Param("batch") String batch);
    List<SkuShopStockBatch> selectSkuShopStockBatchList(SkuShopStockBatch record);
    /**
     * Four sum queries share one argument type: normal or ProInsurance SKU, each with a FromSlave
     * twin bound to separate statements, so a caller picks the one matching the SKU kind and where
     * to read.
     */
    SkuShopStockGroupDto sumQtyForNormalSku(SkuShopStockBatch record);
    SkuShopStockGroupDto sumQtyForProInsuranceSku(SkuShopStockBatch record);
    SkuShopStockGroupDto sumQtyForNormalSkuFromSlave(SkuShopStockBatch record);
    SkuShopStockGroupDto sumQtyForProInsuranceSkuFromSlave(SkuShopStockBatch record);
}
