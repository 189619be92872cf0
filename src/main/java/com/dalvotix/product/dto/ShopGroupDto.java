/*
 * Groups shops under one area: the area's id and name with the list of ShopDto in it.
 */
package com.dalvotix.product.dto;

import java.io.Serializable;
import java.util.List;

/**
 * Shops of one area of a city.
 */
public class ShopGroupDto implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long areaId;
    private String name;
    /**
     * Elements are ShopDto, so each shop can carry its distance and delivery data.
     */
    private List<ShopDto> stores;

    public Long getAreaId() { return areaId; }
    public void setAreaId(Long areaId) { this.areaId = areaId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public List<ShopDto> getStores() { return stores; }
    public void setStores(List<ShopDto> stores) { this.stores = stores; }
}
