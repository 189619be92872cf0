/*
 * Serializable bean naming one purchaser of a seller's shop: seller id, shop id, purchaser id and
 * purchaser name.
 */
package com.dalvotix.product.model;

import java.io.Serializable;

/**
 * Purchaser of a seller shop (table seller_shop_purchase), unique by shopId and purchaseId.
 */
public class SellerShopPurchase implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * sellerId is a Long and shopId a String, the same types as Shop's sellerId and pid.
     */
    private Long sellerId;
    private String shopId;
    private String purchaseId;
    private String purchaseName;

    public Long getSellerId() { return sellerId; }
    public void setSellerId(Long sellerId) { this.sellerId = sellerId; }
    public String getShopId() { return shopId; }
    public void setShopId(String shopId) { this.shopId = shopId; }
    public String getPurchaseId() { return purchaseId; }
    public void setPurchaseId(String purchaseId) { this.purchaseId = purchaseId; }
    public String getPurchaseName() { return purchaseName; }
    public void setPurchaseName(String purchaseName) { this.purchaseName = purchaseName; }
}
