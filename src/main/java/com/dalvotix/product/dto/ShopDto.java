/*
 * Extends the Shop model with display-only data: delivery and display flags for the shop and its
 * warehouse, a distance, the owning seller and the shop's delivery tabs keyed by string.
 */
package com.dalvotix.product.dto;

import com.dalvotix.product.model.Shop;

import java.util.Map;

/**
 * Shop for display, copied from Shop, with its seller, distance and delivery tabs.
 */
public class ShopDto extends Shop {
    private static final long serialVersionUID = 1L;

    /**
     * These four flags are Integer codes rather than booleans, so each can also be null.
     */
    private Integer isDelivery;
    private Integer isWarehouseDelivery;
    private Integer isDisplay;
    private Integer isWarehouseDisplay;
    /**
     * The unit of the distance is whatever the code that fills it uses.
     */
    private Long distance;
    private SellerDto seller;
    /**
     * The map's values are ShopDeliveryDto objects and its string keys are chosen by the code that
     * fills it; the map itself may be null.
     */
    private Map<String, ShopDeliveryDto> shopDeliveryMap;

    public Integer getIsDelivery() { return isDelivery; }
    public void setIsDelivery(Integer isDelivery) { this.isDelivery = isDelivery; }
    public Integer getIsWarehouseDelivery() { return isWarehouseDelivery; }
    public void setIsWarehouseDelivery(Integer isWarehouseDelivery) { this.isWarehouseDelivery = isWarehouseDelivery; }
    public Integer getIsDisplay() { return isDisplay; }
    public void setIsDisplay(Integer isDisplay) { this.isDisplay = isDisplay; }
    public Integer getIsWarehouseDisplay() { return isWarehouseDisplay; }
    public void setIsWarehouseDisplay(Integer isWarehouseDisplay) { this.isWarehouseDisplay = isWarehouseDisplay; }
    public Long getDistance() { return distance; }
    public void setDistance(Long distance) { this.distance = distance; }
    public SellerDto getSeller() { return seller; }
    public void setSeller(SellerDto seller) { this.seller = seller; }
    public Map<String, ShopDeliveryDto> getShopDeliveryMap() { return shopDeliveryMap; }
    public void setShopDeliveryMap(Map<String, ShopDeliveryDto> shopDeliveryMap) { this.shopDeliveryMap = shopDeliveryMap; }
}
