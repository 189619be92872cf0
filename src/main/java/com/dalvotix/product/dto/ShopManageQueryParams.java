/*
 * Extends the paging fields of QueryParams with shop and seller filters, each given both as a
 * single id and as a list, plus a delivery start and end. Every id and time here is a String, so
 * any parsing or format check happens where the values are used.
 */
package com.dalvotix.product.dto;

import java.util.List;

/**
 * Filters of the paged shop list and of the delivery-time update, with the new delivery times.
 */
public class ShopManageQueryParams extends QueryParams {
    private static final long serialVersionUID = 1L;

    private String pid;
    private List<String> shopIds;
    private String sellerId;
    private List<String> sellerIds;
    /**
     * Plain strings; no time format is enforced here.
     */
    private String deliveryStart;
    private String deliveryEnd;

    public String getPid() { return pid; }
    public void setPid(String pid) { this.pid = pid; }
    public List<String> getShopIds() { return shopIds; }
    public void setShopIds(List<String> shopIds) { this.shopIds = shopIds; }
    public String getSellerId() { return sellerId; }
    public void setSellerId(String sellerId) { this.sellerId = sellerId; }
    public List<String> getSellerIds() { return sellerIds; }
    public void setSellerIds(List<String> sellerIds) { this.sellerIds = sellerIds; }
    public String getDeliveryStart() { return deliveryStart; }
    public void setDeliveryStart(String deliveryStart) { this.deliveryStart = deliveryStart; }
    public String getDeliveryEnd() { return deliveryEnd; }
    public void setDeliveryEnd(String deliveryEnd) { this.deliveryEnd = deliveryEnd; }
}
