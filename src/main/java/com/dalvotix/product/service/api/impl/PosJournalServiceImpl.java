/*
 * Imports POS sales journals. For each dto it upserts the header sheet by sheetId, then upserts
 * each row of six child lists (sale, discount, gain, gains, uses, pay) by sheetId plus serialId.
 * Each upsert is a select followed by either a selective update or a selective insert. Only newly
 * inserted sale lines change shop stock. The change is sent through SkuShopStockService, and only
 * when the SKU's vendor record for that shop has run type "1". Re-importing an existing line
 * leaves stock as it is. The return value counts the dtos that were processed.
 */
package com.dalvotix.product.service.api.impl;

import com.dalvotix.product.dto.PosJournalDto;
import com.dalvotix.product.mapper.GSkuVendorMapper;
import com.dalvotix.product.mapper.PosJournalDiscMapper;
import com.dalvotix.product.mapper.PosJournalGainMapper;
import com.dalvotix.product.mapper.PosJournalGainsMapper;
import com.dalvotix.product.mapper.PosJournalMapper;
import com.dalvotix.product.mapper.PosJournalPayMapper;
import com.dalvotix.product.mapper.PosJournalSaleMapper;
import com.dalvotix.product.mapper.PosJournalUsesMapper;
import com.dalvotix.product.model.GSkuVendor;
import com.dalvotix.product.model.PosJournal;
import com.dalvotix.product.model.PosJournalDisc;
import com.dalvotix.product.model.PosJournalDiscKey;
import com.dalvotix.product.model.PosJournalGain;
import com.dalvotix.product.model.PosJournalGainKey;
import com.dalvotix.product.model.PosJournalGains;
import com.dalvotix.product.model.PosJournalGainsKey;
import com.dalvotix.product.model.PosJournalPay;
import com.dalvotix.product.model.PosJournalPayKey;
import com.dalvotix.product.model.PosJournalSale;
import com.dalvotix.product.model.PosJournalSaleKey;
import com.dalvotix.product.model.PosJournalUses;
import com.dalvotix.product.model.PosJournalUsesKey;
import com.dalvotix.product.model.SkuShopStock;
import com.dalvotix.product.service.api.PosJournalService;
import com.dalvotix.product.service.api.SkuShopStockService;

import java.math.BigDecimal;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * pos销售数据
 */
@Service
public class PosJournalServiceImpl implements PosJournalService {
	@Autowired
	private PosJournalMapper posJournalMapper;
	@Autowired
	private PosJournalSaleMapper posJournalSaleMapper;
	@Autowired
	private PosJournalDiscMapper posJournalDiscMapper;
	@Autowired
	private PosJournalGainMapper posJournalGainMapper;
	@Autowired
	private PosJournalGainsMapper posJournalGainsMapper;
	@Autowired
	private PosJournalUsesMapper posJournalUsesMapper;
	@Autowired
	private PosJournalPayMapper posJournalPayMapper;
	/**
	 * Looked up for each newly inserted sale line to decide whether stock sync applies.
	 */
	@Autowired
	private GSkuVendorMapper gSkuVendorMapper;
	/**
	 * Receives signed on-sale quantity changes for a SKU in a shop.
	 */
	@Autowired
	private SkuShopStockService skuShopStockService;

	/**
	 * A null or empty list returns 0 with no writes. Each dto adds 1 to the count, whether its
	 * rows were inserted or updated.
	 */
	public int importPosJournal(List<PosJournalDto> posJournalDtos) {
		int rows = 0;
		if (CollectionUtils.isNotEmpty(posJournalDtos)) {
			for (PosJournalDto posJournalDto : posJournalDtos) {
				// The header is keyed by its own sheetId. Each child row uses the sheetId it
				// carries, which the code does not check against the header.
				PosJournal posJournalDb = posJournalMapper.selectByPrimaryKey(posJournalDto.getPosJournal().getSheetId());
				if (posJournalDb != null) {
					posJournalMapper.updateByPrimaryKeySelective(posJournalDto.getPosJournal());
				} else {
					posJournalMapper.insertSelective(posJournalDto.getPosJournal());
				}

				if (CollectionUtils.isNotEmpty(posJournalDto.getSaleList())) {
					for (PosJournalSale posJournalSale : posJournalDto.getSaleList()) {
						PosJournalSaleKey posJournalSaleKey = new PosJournalSaleKey();
						posJournalSaleKey.setSheetId(posJournalSale.getSheetId());
						posJournalSaleKey.setSerialId(posJournalSale.getSerialId());
						// Sale lines are keyed by sheetId plus serialId, so one sheet can hold
						// many lines.
						PosJournalSale posJournalSaleDb = posJournalSaleMapper.selectByPrimaryKey(posJournalSaleKey);
						// Updating an existing line deliberately skips stock sync. Otherwise a
						// second import of the same sheet would move stock a second time.
						if (posJournalSaleDb != null) {
							posJournalSaleMapper.updateByPrimaryKeySelective(posJournalSale);
						} else {
							posJournalSaleMapper.insertSelective(posJournalSale);
							// 新增销售明细时同步门店库存
							GSkuVendor gSkuVendorDb = gSkuVendorMapper.selectBySkuShop(posJournalSale.getSkuCode(), posJournalDto.getPosJournal().getShopId());
							// If no vendor record exists, or its run type is anything other than
							// "1", stock is not synced.
							if (gSkuVendorDb != null && "1".equals(gSkuVendorDb.getRunType())) {
								BigDecimal amount = BigDecimal.ZERO;
								// The cancel flag and shopId come from the header, not from the
								// line. For a line amount of 3, a normal sale sends -3 and a sheet
								// flagged "X" sends +3.
								if ("X".equals(posJournalDto.getPosJournal().getCancleFlag())) {
									amount = posJournalSale.getAmount();
								} else {
									amount = posJournalSale.getAmount().negate();
								}
								SkuShopStock skuShopStock = new SkuShopStock();
								skuShopStock.setSkuCode(posJournalSale.getSkuCode());
								skuShopStock.setShopId(posJournalDto.getPosJournal().getShopId());
								skuShopStock.setOnsaleQty(amount);
								skuShopStockService.syncPosStock(skuShopStock);
							}
						}
					}
				}

				// Discount lines, and the gain, gains, uses and pay lists below, follow the same
				// keyed upsert with no side effects.
				if (CollectionUtils.isNotEmpty(posJournalDto.getDiscList())) {
					for (PosJournalDisc posJournalDisc : posJournalDto.getDiscList()) {
						PosJournalDiscKey posJournalDiscKey = new PosJournalDiscKey();
						posJournalDiscKey.setSheetId(posJournalDisc.getSheetId());
						posJournalDiscKey.setSerialId(posJournalDisc.getSerialId());
						PosJournalDisc posJournalDiscDb = posJournalDiscMapper.selectByPrimaryKey(posJournalDiscKey);
						if (posJournalDiscDb != null) {
							posJournalDiscMapper.updateByPrimaryKeySelective(posJournalDisc);
						} else {
							posJournalDiscMapper.insertSelective(posJournalDisc);
						}
					}
				}

				if (CollectionUtils.isNotEmpty(posJournalDto.getGainList())) {
					for (PosJournalGain posJournalGain : posJournalDto.getGainList()) {
						PosJournalGainKey posJournalGainKey = new PosJournalGainKey();
						posJournalGainKey.setSheetId(posJournalGain.getSheetId());
						posJournalGainKey.setSerialId(posJournalGain.getSerialId());
						PosJournalGain posJournalGainDb = posJournalGainMapper.selectByPrimaryKey(posJournalGainKey);
						if (posJournalGainDb != null) {
							posJournalGainMapper.updateByPrimaryKeySelective(posJournalGain);
						} else {
							posJournalGainMapper.insertSelective(posJournalGain);
						}
					}
				}

				if (CollectionUtils.isNotEmpty(posJournalDto.getGainsList())) {
					for (PosJournalGains posJournalGains : posJournalDto.getGainsList()) {
						PosJournalGainsKey posJournalGainsKey = new PosJournalGainsKey();
						posJournalGainsKey.setSheetId(posJournalGains.getSheetId());
						posJournalGainsKey.setSerialId(posJournalGains.getSerialId());
						PosJournalGains posJournalGainsDb = posJournalGainsMapper.selectByPrimaryKey(posJournalGainsKey);
						if (posJournalGainsDb != null) {
							posJournalGainsMapper.updateByPrimaryKeySelective(posJournalGains);
						} else {
							posJournalGainsMapper.insertSelective(posJournalGains);
						}
					}
				}

				if (CollectionUtils.isNotEmpty(posJournalDto.getUsesList())) {
					for (PosJournalUses posJournalUses : posJournalDto.getUsesList()) {
						PosJournalUsesKey posJournalUsesKey = new PosJournalUsesKey();
						posJournalUsesKey.setSheetId(posJournalUses.getSheetId());
						posJournalUsesKey.setSerialId(posJournalUses.getSerialId());
						PosJournalUses posJournalUsesDb = posJournalUsesMapper.selectByPrimaryKey(posJournalUsesKey);
						if (posJournalUsesDb != null) {
							posJournalUsesMapper.updateByPrimaryKeySelective(posJournalUses);
						} else {
							posJournalUsesMapper.insertSelective(posJournalUses);
						}
					}
				}

				if (CollectionUtils.isNotEmpty(posJournalDto.getPayList())) {
					for (PosJournalPay posJournalPay : posJournalDto.getPayList()) {
						PosJournalPayKey posJournalPayKey = new PosJournalPayKey();
						posJournalPayKey.setSheetId(posJournalPay.getSheetId());
						posJournalPayKey.setSerialId(posJournalPay.getSerialId());
						PosJournalPay posJournalPayDb = posJournalPayMapper.selectByPrimaryKey(posJournalPayKey);
						if (posJournalPayDb != null) {
							posJournalPayMapper.updateByPrimaryKeySelective(posJournalPay);
						} else {
							posJournalPayMapper.insertSelective(posJournalPay);
						}
					}
				}

				// Counted after all six child lists are written. An exception thrown while
				// handling one dto stops the loop before it is counted.
				rows++;
			}
		}
		return rows;
	}

	@Override
	public List<PosJournalSale> skuSalesInfoSummary(String shopCode, String sdate) {
		// Passes the shop code and the day string straight to the mapper's daily per-SKU sales
		// summary query.
		return posJournalSaleMapper.selectSkuSalesInfoSummaryByDay(shopCode, sdate);
	}

}
