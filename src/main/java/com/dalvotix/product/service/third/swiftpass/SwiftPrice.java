/*
 * Carries one store's price for one goods item in the price push. StockPriceService fills storeNo
 * from the shop id, goodsSn from the SKU code and shopPrice from the default price. fastjson then
 * serializes it through these getters.
 */
package com.dalvotix.product.service.third.swiftpass;

import java.math.BigDecimal;

public class SwiftPrice {
	private String storeNo;
	private String goodsSn;
	private BigDecimal shopPrice;

	public String getStoreNo() {
		return storeNo;
	}

	public void setStoreNo(String storeNo) {
		this.storeNo = storeNo;
	}

	public String getGoodsSn() {
		return goodsSn;
	}

	public void setGoodsSn(String goodsSn) {
		this.goodsSn = goodsSn;
	}

	public BigDecimal getShopPrice() {
		return shopPrice;
	}

	public void setShopPrice(BigDecimal shopPrice) {
		this.shopPrice = shopPrice;
	}

	/**
	 * Used when the price list is written to the sync log.
	 */
	@Override
	public String toString() {
		return "SwiftPrice{"
				+ "storeNo='" + storeNo + '\''
				+ ", goodsSn='" + goodsSn + '\''
				+ ", shopPrice=" + shopPrice
				+ '}';
	}
}
