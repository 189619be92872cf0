/*
 * Holds one area row: its pid, owning cityId and name.
 */
package com.dalvotix.product.model;

import java.io.Serializable;

/**
 * City district (table area).
 */
public class Area implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long pid;
    /**
     * Links the area to a City row by that city's pid.
     */
    private Long cityId;
    private String name;

    public Long getPid() { return pid; }
    public void setPid(Long pid) { this.pid = pid; }
    public Long getCityId() { return cityId; }
    public void setCityId(Long cityId) { this.cityId = cityId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
