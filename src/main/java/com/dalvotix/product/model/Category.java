/*
 * Holds one category row with level, status and audit fields, all boxed or reference types so null
 * marks unset columns. Serializable, with a fixed serialVersionUID, so cached or sent copies stay
 * compatible while fields are unchanged.
 */
package com.dalvotix.product.model;

import java.io.Serializable;
import java.util.Date;

/**
 * SAP product category (table category), imported by a job.
 */
public class Category implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The key is a String, so it is compared with equals, not ==.
     */
    private String pid;
    private String categoryName;
    /**
     * Boxed Integer; callers must check for null before unboxing or a NullPointerException
     * follows.
     */
    private Integer level;
    private Integer status;
    private Date createTime;
    private String createBy;
    private Date updateTime;
    private String updateBy;

    public String getPid() { return pid; }
    public void setPid(String pid) { this.pid = pid; }
    public String getCategoryName() { return categoryName; }
    public void setCategoryName(String categoryName) { this.categoryName = categoryName; }
    public Integer getLevel() { return level; }
    public void setLevel(Integer level) { this.level = level; }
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
