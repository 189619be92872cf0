/*
 * Serializable bean for one shop record: ERP id, names, address, text coordinates and a link to a
 * parent shop, with plain accessors and no checks.
 */
package com.dalvotix.product.model;

import java.io.Serializable;

/**
 * Shop master data from SAP (table g_shop), keyed by shopId.
 */
public class GShop implements Serializable {
    private static final long serialVersionUID = 1L;

    private String shopId;
    private String erpShopId;
    private String name;
    private String shortName;
    private String address;
    /**
     * Coordinates are text, so callers must parse them, for example with Double.parseDouble,
     * before any distance math; null or empty text fails to parse.
     */
    private String sapLng;
    private String sapLat;
    /**
     * Holds another shop's shopId when set; the bean does not verify that such a shop exists.
     */
    private String parentShopId;

    public String getShopId() { return shopId; }
    public void setShopId(String shopId) { this.shopId = shopId; }
    public String getErpShopId() { return erpShopId; }
    public void setErpShopId(String erpShopId) { this.erpShopId = erpShopId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getShortName() { return shortName; }
    public void setShortName(String shortName) { this.shortName = shortName; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getSapLng() { return sapLng; }
    public void setSapLng(String sapLng) { this.sapLng = sapLng; }
    public String getSapLat() { return sapLat; }
    public void setSapLat(String sapLat) { this.sapLat = sapLat; }
    public String getParentShopId() { return parentShopId; }
    public void setParentShopId(String parentShopId) { this.parentShopId = parentShopId; }
}
