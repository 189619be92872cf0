/*
 * Holds a sku's main image, mini images and detail images together with review and upload data for
 * them: a status, remarks, a type with its description, who reviewed and uploaded them and when,
 * plus an all-images flag and row create and update times. It has no behaviour; every field is a
 * plain value with a getter and setter.
 */
package com.dalvotix.product.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * Images and detail of a sku with the review state of their last change.
 */
public class ShopProduct implements Serializable {
    private static final long serialVersionUID = 1L;

    private String skuCode;
    private String image;
    /**
     * Several images share one string here and in detailImages; the separator is whatever the
     * writing code uses.
     */
    private String miniImages;
    private String detailImages;
    /**
     * Integer review status of the image change; remarksImg holds the note that goes with it.
     */
    private Integer statusImg;
    private String remarksImg;
    /**
     * Type code with its text in typeImgDescription; the two are set separately, so nothing here
     * keeps them in step.
     */
    private Integer typeImg;
    private String typeImgDescription;
    private Date reviewTimeImg;
    /**
     * Reviewer name and id are two separate strings, as are the uploader's name and id below.
     */
    private String reviewManImg;
    private String reviewManImgId;
    private Date uploadTimeImg;
    private String uploadManImg;
    private String uploadManImgId;
    /**
     * Integer flag rather than a boolean, so it can also be null.
     */
    private Integer isContainAllImg;
    /**
     * createTime and updateTime are row times, separate from the image upload and review times
     * above.
     */
    private Date createTime;
    private Date updateTime;

    public String getSkuCode() { return skuCode; }
    public void setSkuCode(String skuCode) { this.skuCode = skuCode; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getMiniImages() { return miniImages; }
    public void setMiniImages(String miniImages) { this.miniImages = miniImages; }
    public String getDetailImages() { return detailImages; }
    public void setDetailImages(String detailImages) { this.detailImages = detailImages; }
    public Integer getStatusImg() { return statusImg; }
    public void setStatusImg(Integer statusImg) { this.statusImg = statusImg; }
    public String getRemarksImg() { return remarksImg; }
    public void setRemarksImg(String remarksImg) { this.remarksImg = remarksImg; }
    public Integer getTypeImg() { return typeImg; }
    public void setTypeImg(Integer typeImg) { this.typeImg = typeImg; }
    public String getTypeImgDescription() { return typeImgDescription; }
    public void setTypeImgDescription(String typeImgDescription) { this.typeImgDescription = typeImgDescription; }
    public Date getReviewTimeImg() { return reviewTimeImg; }
    public void setReviewTimeImg(Date reviewTimeImg) { this.reviewTimeImg = reviewTimeImg; }
    public String getReviewManImg() { return reviewManImg; }
    public void setReviewManImg(String reviewManImg) { this.reviewManImg = reviewManImg; }
    public String getReviewManImgId() { return reviewManImgId; }
    public void setReviewManImgId(String reviewManImgId) { this.reviewManImgId = reviewManImgId; }
    public Date getUploadTimeImg() { return uploadTimeImg; }
    public void setUploadTimeImg(Date uploadTimeImg) { this.uploadTimeImg = uploadTimeImg; }
    public String getUploadManImg() { return uploadManImg; }
    public void setUploadManImg(String uploadManImg) { this.uploadManImg = uploadManImg; }
    public String getUploadManImgId() { return uploadManImgId; }
    public void setUploadManImgId(String uploadManImgId) { this.uploadManImgId = uploadManImgId; }
    public Integer getIsContainAllImg() { return isContainAllImg; }
    public void setIsContainAllImg(Integer isContainAllImg) { this.isContainAllImg = isContainAllImg; }
    public Date getCreateTime() { return createTime; }
    public void setCreateTime(Date createTime) { this.createTime = createTime; }
    public Date getUpdateTime() { return updateTime; }
    public void setUpdateTime(Date updateTime) { this.updateTime = updateTime; }
}
