/*
 * Holds a seller's id and name with its shops as ShopDto objects; ShopDto in turn has a seller
 * field of this type, so the two can link both ways.
 */
package com.dalvotix.product.dto;

import java.io.Serializable;
import java.util.List;

/**
 * Seller for display, copied from Seller, with its shops.
 */
public class SellerDto implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long pid;
    private String name;
    private List<ShopDto> shopList;

    public Long getPid() { return pid; }
    public void setPid(Long pid) { this.pid = pid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public List<ShopDto> getShopList() { return shopList; }
    public void setShopList(List<ShopDto> shopList) { this.shopList = shopList; }
}
