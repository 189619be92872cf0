/*
 * Adds a shop id filter and an integer flag filter to the inherited paging fields; the meaning of
 * each flag value is set by whoever reads it.
 */
package com.dalvotix.product.dto;

/**
 * Filters of the paged price sync progress list.
 */
public class ShopPriceSerialQueryParams extends QueryParams {
    private static final long serialVersionUID = 1L;

    private String shopId;
    private Integer flag;

    public String getShopId() { return shopId; }
    public void setShopId(String shopId) { this.shopId = shopId; }
    public Integer getFlag() { return flag; }
    public void setFlag(Integer flag) { this.flag = flag; }
}
