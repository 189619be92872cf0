package com.dalvotix.product.model;

import java.io.Serializable;

/**
 * Product (table product); skus carry product id 0 when they have none.
 */
public class Product implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long pid;

    public Long getPid() { return pid; }
    public void setPid(Long pid) { this.pid = pid; }
}
