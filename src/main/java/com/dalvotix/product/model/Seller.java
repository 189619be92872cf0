/*
 * Serializable bean for one seller: id, name and status, with plain accessors.
 */
package com.dalvotix.product.model;

import java.io.Serializable;

/**
 * Seller (table seller); status 1 means active.
 */
public class Seller implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long pid;
    private String name;
    /**
     * To check for an active seller, use Integer.valueOf(1).equals(status), which returns false
     * instead of throwing when status is null.
     */
    private Integer status;

    public Long getPid() { return pid; }
    public void setPid(Long pid) { this.pid = pid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Integer getStatus() { return status; }
    public void setStatus(Integer status) { this.status = status; }
}
