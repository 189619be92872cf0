/*
 * Pairs a shop id with a shop name and nothing else.
 */
package com.dalvotix.product.dto;

import java.io.Serializable;

/**
 * Distribution centre of a SAP shop: its parent shop.
 */
public class GDistributionCenterDto implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A String id, unlike the Long ids used by other classes here.
     */
    private String shopId;
    private String name;

    public String getShopId() { return shopId; }
    public void setShopId(String shopId) { this.shopId = shopId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
