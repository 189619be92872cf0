/*
 * Serializable bean for one province: a numeric pid and a name, with plain accessors and no
 * validation.
 */
package com.dalvotix.product.model;

import java.io.Serializable;

/**
 * Province (table province).
 */
public class Province implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long pid;
    private String name;

    public Long getPid() { return pid; }
    public void setPid(Long pid) { this.pid = pid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
