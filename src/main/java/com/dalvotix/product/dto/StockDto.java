/*
 * Names a sku in a shop with a BigDecimal quantity. toString serializes the object to JSON with
 * fastjson, so logs and any code comparing string forms see each getter-backed property.
 */
package com.dalvotix.product.dto;

import com.alibaba.fastjson.JSON;
import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One order line against shop stock: onsaleQty is the qty asked for.
 */
public class StockDto implements Serializable {
    private static final long serialVersionUID = 1L;

    private String skuCode;
    private String shopId;
    private BigDecimal onsaleQty;

    public String getSkuCode() { return skuCode; }
    public void setSkuCode(String skuCode) { this.skuCode = skuCode; }
    public String getShopId() { return shopId; }
    public void setShopId(String shopId) { this.shopId = shopId; }
    public BigDecimal getOnsaleQty() { return onsaleQty; }
    public void setOnsaleQty(BigDecimal onsaleQty) { this.onsaleQty = onsaleQty; }

    /**
     * fastjson reads getters, so a field added without a getter will not appear in this output.
     */
    @Override
    public String toString() { return JSON.toJSONString(this); }
}
