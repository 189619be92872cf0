/*
 * Carries one store's stock count for one goods item in the stock push. StockPriceService fills it
 * from a shop stock record and fastjson serializes it through these getters.
 */
package com.dalvotix.product.service.third.swiftpass;

public class SwiftStock {
	private String storeNo;
	private String goodsSn;
	/**
	 * Whole number only, because the caller truncates the on-sale quantity.
	 */
	private Integer stock;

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

	public Integer getStock() {
		return stock;
	}

	public void setStock(Integer stock) {
		this.stock = stock;
	}

	@Override
	public String toString() {
		return "SwiftStock{" +
				"storeNo='" + storeNo + '\'' +
				", goodsSn='" + goodsSn + '\'' +
				", stock=" + stock +
				'}';
	}
}
