/*
 * Links a city to a seller, with the default shop for that pair; boxed fields can stay null when
 * only some are used as filters.
 */
package com.dalvotix.product.model;

import java.io.Serializable;

/**
 * Seller opened in a city (table city_seller); also used as query params.
 */
public class CitySeller implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long cityId;
    private Long sellerId;
    /**
     * A shop id String, matching the String pid of shops.
     */
    private String defaultShopId;

    public Long getCityId() { return cityId; }
    public void setCityId(Long cityId) { this.cityId = cityId; }
    public Long getSellerId() { return sellerId; }
    public void setSellerId(Long sellerId) { this.sellerId = sellerId; }
    public String getDefaultShopId() { return defaultShopId; }
    public void setDefaultShopId(String defaultShopId) { this.defaultShopId = defaultShopId; }
}
