/*
 * Holds a city row: pid, name and the warehouse id it maps to.
 */
package com.dalvotix.product.model;

import java.io.Serializable;

/**
 * City (table city) with its default warehouse.
 */
public class City implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long pid;
    private String name;
    private String warehouseId;

    public Long getPid() { return pid; }
    public void setPid(Long pid) { this.pid = pid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getWarehouseId() { return warehouseId; }
    public void setWarehouseId(String warehouseId) { this.warehouseId = warehouseId; }
}
