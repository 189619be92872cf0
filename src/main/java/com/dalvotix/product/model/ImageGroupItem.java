/*
 * Serializable bean linking one skuCode to an ImageGroup through groupId, with two integer markers
 * and separate create and update audit fields.
 */
package com.dalvotix.product.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Membership of a SKU in an image group.
 */
public class ImageGroupItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long pid;
    /**
     * Holds the pid of an ImageGroup; the bean does not check that the group exists.
     */
    private Long groupId;
    private String skuCode;
    private Integer isSource;
    /**
     * isSource and isSame are boxed Integers, not booleans, so they can be null; a check such as
     * isSource == 1 throws NullPointerException on null, so use equals.
     */
    private Integer isSame;
    private Date createTime;
    private String createBy;
    /**
     * Update fields are kept apart from the create fields, so an edit can set them and leave the
     * original creator and time untouched.
     */
    private Date updateTime;
    private String updateBy;

    public Long getPid() { return pid; }
    public void setPid(Long pid) { this.pid = pid; }
    public Long getGroupId() { return groupId; }
    public void setGroupId(Long groupId) { this.groupId = groupId; }
    public String getSkuCode() { return skuCode; }
    public void setSkuCode(String skuCode) { this.skuCode = skuCode; }
    public Integer getIsSource() { return isSource; }
    public void setIsSource(Integer isSource) { this.isSource = isSource; }
    public Integer getIsSame() { return isSame; }
    public void setIsSame(Integer isSame) { this.isSame = isSame; }
    public Date getCreateTime() { return createTime; }
    public void setCreateTime(Date createTime) { this.createTime = createTime; }
    public String getCreateBy() { return createBy; }
    public void setCreateBy(String createBy) { this.createBy = createBy; }
    public Date getUpdateTime() { return updateTime; }
    public void setUpdateTime(Date updateTime) { this.updateTime = updateTime; }
    public String getUpdateBy() { return updateBy; }
    public void setUpdateBy(String updateBy) { this.updateBy = updateBy; }
}
