/*
 * Serializable bean holding the detail text for one sku. It links to a product through productId
 * and to a sku through skuCode, and it carries create and update audit fields.
 */
package com.dalvotix.product.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Detail text of a sku (table product_detail).
 */
public class ProductDetail implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long pid;
    /**
     * Product's comment says a sku with no product carries id 0, so 0, not null, is the no-product
     * value here.
     */
    private Long productId;
    private String skuCode;
    private String productDetail;
    private String createBy;
    private Date createTime;
    private String updateBy;
    /**
     * getCreateTime and getUpdateTime return the stored Date objects themselves, not copies, so
     * changing a returned object changes this bean.
     */
    private Date updateTime;

    public Long getPid() { return pid; }
    public void setPid(Long pid) { this.pid = pid; }
    public Long getProductId() { return productId; }
    public void setProductId(Long productId) { this.productId = productId; }
    public String getSkuCode() { return skuCode; }
    public void setSkuCode(String skuCode) { this.skuCode = skuCode; }
    public String getProductDetail() { return productDetail; }
    public void setProductDetail(String productDetail) { this.productDetail = productDetail; }
    public String getCreateBy() { return createBy; }
    public void setCreateBy(String createBy) { this.createBy = createBy; }
    public Date getCreateTime() { return createTime; }
    public void setCreateTime(Date createTime) { this.createTime = createTime; }
    public String getUpdateBy() { return updateBy; }
    public void setUpdateBy(String updateBy) { this.updateBy = updateBy; }
    public Date getUpdateTime() { return updateTime; }
    public void setUpdateTime(Date updateTime) { this.updateTime = updateTime; }
}
