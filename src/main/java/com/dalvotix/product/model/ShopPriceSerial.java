/*
 * Mutable serializable bean for one shop's price sync position. serialId and lastSerialId are two
 * Long positions kept side by side, and status and updateTime describe the row. Every field is a
 * boxed or reference type that stays null until its setter runs.
 */
package com.dalvotix.product.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Price sync progress per shop and flag; unique on shopId + flag.
 */
public class ShopPriceSerial implements Serializable {
    /**
     * Fixed at 1L; changing it makes instances serialized before the change fail to deserialize
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private Long pid;
    private String shopId;
    private Integer flag;
    private Long serialId;
    private Long lastSerialId;
    private Integer status;
    private Date updateTime;

    public Long getPid() { return pid; }
    public void setPid(Long pid) { this.pid = pid; }
    public String getShopId() { return shopId; }
    public void setShopId(String shopId) { this.shopId = shopId; }
    public Integer getFlag() { return flag; }
    public void setFlag(Integer flag) { this.flag = flag; }
    public Long getSerialId() { return serialId; }
    public void setSerialId(Long serialId) { this.serialId = serialId; }
    public Long getLastSerialId() { return lastSerialId; }
    public void setLastSerialId(Long lastSerialId) { this.lastSerialId = lastSerialId; }
    public Integer getStatus() { return status; }
    public void setStatus(Integer status) { this.status = status; }
    public Date getUpdateTime() { return updateTime; }
    public void setUpdateTime(Date updateTime) { this.updateTime = updateTime; }
}
