/*
 * One row per sku on the image page: the sku code, its main image, the id of its group, two
 * Integer flags isSource and isSame, and a login name.
 */
package com.dalvotix.product.dto;

import java.io.Serializable;

/**
 * SKU row of the image management page, with its image group.
 */
public class ImageManageDto implements Serializable {
    private static final long serialVersionUID = 1L;

    private String skuCode;
    private String mainImg;
    private Long groupId;
    /**
     * isSource and isSame are Integer, not boolean, so each may be null; compare with equals, or
     * check for null before intValue, because unboxing null throws NullPointerException.
     */
    private Integer isSource;
    private Integer isSame;
    private String loginName;

    public String getSkuCode() { return skuCode; }
    public void setSkuCode(String skuCode) { this.skuCode = skuCode; }
    public String getMainImg() { return mainImg; }
    public void setMainImg(String mainImg) { this.mainImg = mainImg; }
    public Long getGroupId() { return groupId; }
    public void setGroupId(Long groupId) { this.groupId = groupId; }
    public Integer getIsSource() { return isSource; }
    public void setIsSource(Integer isSource) { this.isSource = isSource; }
    public Integer getIsSame() { return isSame; }
    public void setIsSame(Integer isSame) { this.isSame = isSame; }
    public String getLoginName() { return loginName; }
    public void setLoginName(String loginName) { this.loginName = loginName; }
}
