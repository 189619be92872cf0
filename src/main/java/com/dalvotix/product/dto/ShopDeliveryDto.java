package com.dalvotix.product.dto;

import java.io.Serializable;

/**
 * Delivery tab of a shop (today, next day, fix day); delivery 1 when the address is served.
 */
public class ShopDeliveryDto implements Serializable {
    private static final long serialVersionUID = 1L;

    private String code;
    private String name;
    private Long sellerId;
    private Integer delivery;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Long getSellerId() { return sellerId; }
    public void setSellerId(Long sellerId) { this.sellerId = sellerId; }
    public Integer getDelivery() { return delivery; }
    public void setDelivery(Integer delivery) { this.delivery = delivery; }
}
