/*
 * Names one shop by two ids, shopId and erpShopId, with a full name and a short name.
 */
package com.dalvotix.product.dto;

import java.io.Serializable;

/**
 * SAP shop under a parent shop.
 */
public class GShopDto implements Serializable {
    private static final long serialVersionUID = 1L;

    private String shopId;
    /**
     * Kept apart from shopId; nothing here maps one id to the other, so a lookup must use the
     * matching field.
     */
    private String erpShopId;
    private String name;
    private String shortName;

    public String getShopId() { return shopId; }
    public void setShopId(String shopId) { this.shopId = shopId; }
    public String getErpShopId() { return erpShopId; }
    public void setErpShopId(String erpShopId) { this.erpShopId = erpShopId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getShortName() { return shortName; }
    public void setShortName(String shortName) { this.shortName = shortName; }
}
