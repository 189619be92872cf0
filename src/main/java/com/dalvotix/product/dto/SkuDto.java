/*
 * Describes one sku as offered in one shop: its id and code, display name and barcode, the shop
 * id, stock quantity, price and a delivery type from the shared SkuDeliveryType constants.
 */
package com.dalvotix.product.dto;

import com.dalvotix.common.constants.SkuDeliveryType;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Sku of a product in a shop: stock, price and delivery type.
 */
public class SkuDto implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long pid;
    private String skuCode;
    private String displaySkuName;
    private String barcode;
    private String shopId;
    /**
     * BigDecimal, so fractional quantities keep exact values; null until set.
     */
    private BigDecimal qty;
    /**
     * Exact decimal price; null until set.
     */
    private BigDecimal price;
    /**
     * Enum from the common constants package; null until set.
     */
    private SkuDeliveryType skuDeliveryType;

    public Long getPid() { return pid; }
    public void setPid(Long pid) { this.pid = pid; }
    public String getSkuCode() { return skuCode; }
    public void setSkuCode(String skuCode) { this.skuCode = skuCode; }
    public String getDisplaySkuName() { return displaySkuName; }
    public void setDisplaySkuName(String displaySkuName) { this.displaySkuName = displaySkuName; }
    public String getBarcode() { return barcode; }
    public void setBarcode(String barcode) { this.barcode = barcode; }
    public String getShopId() { return shopId; }
    public void setShopId(String shopId) { this.shopId = shopId; }
    public BigDecimal getQty() { return qty; }
    public void setQty(BigDecimal qty) { this.qty = qty; }
    public BigDecimal getPrice() { return price; }
    public void setPrice(BigDecimal price) { this.price = price; }
    public SkuDeliveryType getSkuDeliveryType() { return skuDeliveryType; }
    public void setSkuDeliveryType(SkuDeliveryType skuDeliveryType) { this.skuDeliveryType = skuDeliveryType; }
}
