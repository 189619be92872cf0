/*
 * Passes stock-batch reads and writes straight to the mapper, with no logic of its own. The four
 * sum methods build a probe batch holding only the SKU code and shop id, and return the mapper's
 * grouped quantities. Separate mapper queries serve normal and pro-insurance SKUs, and each has a
 * FromSlave variant.
 */
package com.dalvotix.product.service.api.impl;

import com.dalvotix.common.log.Logger;
import com.dalvotix.common.log.LoggerFactory;
import com.dalvotix.product.dto.SkuShopStockGroupDto;
import com.dalvotix.product.mapper.SkuShopStockBatchMapper;
import com.dalvotix.product.model.SkuShopStockBatch;
import com.dalvotix.product.service.api.SkuShopStockBatchService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SkuShopStockBatchServiceImpl implements SkuShopStockBatchService {
	private final Logger logger = LoggerFactory.getLogger(this.getClass());

	@Autowired
	private SkuShopStockBatchMapper skuShopStockBatchMapper;

	public int insert(SkuShopStockBatch skuShopStockBatch) {
		return skuShopStockBatchMapper.insert(skuShopStockBatch);
	}
	
	public int updateByUniqueKey(SkuShopStockBatch skuShopStockBatch) {
		return skuShopStockBatchMapper.updateByUniqueKey(skuShopStockBatch);
	}
	
	/**
	 * A batch row is identified by SKU code, shop id and batch together.
	 */
	public SkuShopStockBatch selectByUniqueKey(String skuCode, String shopId, String batch) {
		return skuShopStockBatchMapper.selectByUniqueKey(skuCode, shopId, batch);
	}
	
	public List<SkuShopStockBatch> selectSkuShopStockBatchList(SkuShopStockBatch skuShopStockBatch) {
		return skuShopStockBatchMapper.selectSkuShopStockBatchList(skuShopStockBatch);
	}

	/**
	 * Only the SKU code and shop id are set on the probe; every other field keeps its default.
	 */
	public SkuShopStockGroupDto sumQtyForNormalSku(String skuCode, String shopId) {
		SkuShopStockBatch skuShopStockBatch = new SkuShopStockBatch();
		skuShopStockBatch.setSkuCode(skuCode);
		skuShopStockBatch.setShopId(shopId);
		return skuShopStockBatchMapper.sumQtyForNormalSku(skuShopStockBatch);
	}

	public SkuShopStockGroupDto sumQtyForProInsuranceSku(String skuCode, String shopId) {
		SkuShopStockBatch skuShopStockBatch = new SkuShopStockBatch();
		skuShopStockBatch.setSkuCode(skuCode);
		skuShopStockBatch.setShopId(shopId);
		return skuShopStockBatchMapper.sumQtyForProInsuranceSku(skuShopStockBatch);
	}
	
	/**
	 * Uses the same probe as sumQtyForNormalSku, passed to the mapper's FromSlave query instead.
	 */
	public SkuShopStockGroupDto sumQtyForNormalSkuFromSlave(String skuCode, String shopId) {
		SkuShopStockBatch skuShopStockBatch = new SkuShopStockBatch();
		skuShopStockBatch.setSkuCode(skuCode);
		skuShopStockBatch.setShopId(shopId);
		return skuShopStockBatchMapper.sumQtyForNormalSkuFromSlave(skuShopStockBatch);
	}

	/**
	 * Uses the same probe as sumQtyForProInsuranceSku, passed to the mapper's FromSlave query.
	 */
	public SkuShopStockGroupDto sumQtyForProInsuranceSkuFromSlave(String skuCode, String shopId) {
		SkuShopStockBatch skuShopStockBatch = new SkuShopStockBatch();
		skuShopStockBatch.setSkuCode(skuCode);
		skuShopStockBatch.setShopId(shopId);
		return skuShopStockBatchMapper.sumQtyForProInsuranceSkuFromSlave(skuShopStockBatch);
	}

}
