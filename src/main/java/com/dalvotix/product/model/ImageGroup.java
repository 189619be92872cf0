/*
 * Serializable bean for one image group header; ImageGroupItem rows point to it through groupId.
 */
package com.dalvotix.product.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Group of SKUs that share images.
 */
public class ImageGroup implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long pid;
    private String name;
    /**
     * getCreateTime returns the stored Date itself, not a copy, so mutating the returned object
     * changes this bean.
     */
    private Date createTime;
    private String createBy;

    public Long getPid() { return pid; }
    public void setPid(Long pid) { this.pid = pid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Date getCreateTime() { return createTime; }
    public void setCreateTime(Date createTime) { this.createTime = createTime; }
    public String getCreateBy() { return createBy; }
    public void setCreateBy(String createBy) { this.createBy = createBy; }
}
