/*
 * Serializable bean for one pending change of a sku's images and detail text, carrying the review
 * outcome and who uploaded and reviewed it, with when. It has only getters and setters. skuCode
 * links it to a sku by value, and isDel is a Boolean flag rather than a removal of the object.
 */
package com.dalvotix.product.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Pending image and detail change of a sku with its review state (table sku_description).
 */
public class SkuDescription implements Serializable {
    /**
     * Fixed serial id; changing it breaks deserialization of instances serialized before the
     * change.
     */
    private static final long serialVersionUID = 1L;

    private Long pid;
    private String skuCode;
    private String mainImg;
    private String listImg;
    private String productDetail;
    /**
     * statusImg and typeImg are Integer codes and typeDescription is free text; none is checked
     * against the others here.
     */
    private Integer statusImg;
    private String remarks;
    private Integer typeImg;
    private String typeDescription;
    /**
     * Uploader and reviewer each have a name and an id, both strings, stored independently;
     * nothing keeps a name matched to its id.
     */
    private String uploadMan;
    private String uploadManId;
    private Date uploadTime;
    private String reviewMan;
    private String reviewManId;
    private Date reviewTime;
    /**
     * Boxed Boolean with three states: true, false, and null when never set. Test it with
     * Boolean.TRUE.equals to avoid unboxing a null.
     */
    private Boolean isDel;

    public Long getPid() { return pid; }
    public void setPid(Long pid) { this.pid = pid; }
    public String getSkuCode() { return skuCode; }
    public void setSkuCode(String skuCode) { this.skuCode = skuCode; }
    public String getMainImg() { return mainImg; }
    public void setMainImg(String mainImg) { this.mainImg = mainImg; }
    public String getListImg() { return listImg; }
    public void setListImg(String listImg) { this.listImg = listImg; }
    public String getProductDetail() { return productDetail; }
    public void setProductDetail(String productDetail) { this.productDetail = productDetail; }
    public Integer getStatusImg() { return statusImg; }
    public void setStatusImg(Integer statusImg) { this.statusImg = statusImg; }
    public String getRemarks() { return remarks; }
    public void setRemarks(String remarks) { this.remarks = remarks; }
    public Integer getTypeImg() { return typeImg; }
    public void setTypeImg(Integer typeImg) { this.typeImg = typeImg; }
    public String getTypeDescription() { return typeDescription; }
    public void setTypeDescription(String typeDescription) { this.typeDescription = typeDescription; }
    public String getUploadMan() { return uploadMan; }
    public void setUploadMan(String uploadMan) { this.uploadMan = uploadMan; }
    public String getUploadManId() { return uploadManId; }
    public void setUploadManId(String uploadManId) { this.uploadManId = uploadManId; }
    public Date getUploadTime() { return uploadTime; }
    public void setUploadTime(Date uploadTime) { this.uploadTime = uploadTime; }
    public String getReviewMan() { return reviewMan; }
    public void setReviewMan(String reviewMan) { this.reviewMan = reviewMan; }
    public String getReviewManId() { return reviewManId; }
    public void setReviewManId(String reviewManId) { this.reviewManId = reviewManId; }
    public Date getReviewTime() { return reviewTime; }
    public void setReviewTime(Date reviewTime) { this.reviewTime = reviewTime; }
    public Boolean getIsDel() { return isDel; }
    public void setIsDel(Boolean isDel) { this.isDel = isDel; }
}
