package com.dalvotix.product.dto;

import java.io.Serializable;

/**
 * What a member may do with a product: see it, see its price, buy it.
 */
public class SkuOperateDto implements Serializable {
    private static final long serialVersionUID = 1L;

    private Boolean isShow;
    private Boolean isShowPrice;
    private Boolean canBuy;

    public Boolean getIsShow() { return isShow; }
    public void setIsShow(Boolean isShow) { this.isShow = isShow; }
    public Boolean getIsShowPrice() { return isShowPrice; }
    public void setIsShowPrice(Boolean isShowPrice) { this.isShowPrice = isShowPrice; }
    public Boolean getCanBuy() { return canBuy; }
    public void setCanBuy(Boolean canBuy) { this.canBuy = canBuy; }
}
