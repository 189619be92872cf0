/*
 * Carries the store id and seller id of a search request as strings; the all-lowercase field names
 * give the bean properties storeid and sellerid.
 */
package com.dalvotix.product.dto;

import java.io.Serializable;

/**
 * Store and seller of a search request.
 */
public class ShopSearchModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String storeid;
    private String sellerid;

    public String getStoreid() { return storeid; }
    public void setStoreid(String storeid) { this.storeid = storeid; }
    public String getSellerid() { return sellerid; }
    public void setSellerid(String sellerid) { this.sellerid = sellerid; }
}
