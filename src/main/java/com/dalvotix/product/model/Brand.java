/*
 * Holds one brand row with audit fields. Serializable lets it travel in sessions or caches.
 */
package com.dalvotix.product.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Product brand (table brand), imported by a job.
 */
public class Brand implements Serializable {
    /**
     * Fixed at 1L; serialized copies stay readable until it changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The key is a String rather than a number, so comparisons must use equals.
     */
    private String pid;
    private String brandName;
    /**
     * Boxed Integer, so null means no status was set.
     */
    private Integer status;
    private Date createTime;
    private String createBy;
    private Date updateTime;
    private String updateBy;

    public String getPid() { return pid; }
    public void setPid(String pid) { this.pid = pid; }
    public String getBrandName() { return brandName; }
    public void setBrandName(String brandName) { this.brandName = brandName; }
    public Integer getStatus() { return status; }
    public void setStatus(Integer status) { this.status = status; }
    public Date getCreateTime() { return createTime; }
    public void setCreateTime(Date createTime) { this.createTime = createTime; }
    public String getCreateBy() { return createBy; }
    public void setCreateBy(String createBy) { this.createBy = createBy; }
    public Date getUpdateTime() { return updateTime; }
    public void setUpdateTime(Date updateTime) { this.updateTime = updateTime; }
    public String getUpdateBy() { return updateBy; }
    public void setUpdateBy(String updateBy) { this.updateBy = updateBy; }
}
