/*
 * Holds a sku's quantity in a shop with an integer auto-hide flag, a product type enum, two
 * earliest dates and a free-form map of extra values.
 */
package com.dalvotix.product.dto;

import com.dalvotix.product.constant.ProductTypeEnum;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Map;

/**
 * Online qty of a sku in a shop with its hide flag, product type, expiry dates and display extras.
 */
public class StockHideDto implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Exact decimal quantity; null until set.
     */
    private BigDecimal qty;
    /**
     * Integer rather than boolean, so it can hold codes other than on and off, and null.
     */
    private Integer autoHide;
    private ProductTypeEnum productType;
    /**
     * java.util.Date values; the min prefix marks the earliest date, which the code filling them
     * works out.
     */
    private Date minExpDate;
    private Date minOosDate;
    /**
     * Untyped map, so readers have to cast values and check for missing keys.
     */
    private Map<String, Object> dataExt;

    public BigDecimal getQty() { return qty; }
    public void setQty(BigDecimal qty) { this.qty = qty; }
    public Integer getAutoHide() { return autoHide; }
    public void setAutoHide(Integer autoHide) { this.autoHide = autoHide; }
    public ProductTypeEnum getProductType() { return productType; }
    public void setProductType(ProductTypeEnum productType) { this.productType = productType; }
    public Date getMinExpDate() { return minExpDate; }
    public void setMinExpDate(Date minExpDate) { this.minExpDate = minExpDate; }
    public Date getMinOosDate() { return minOosDate; }
    public void setMinOosDate(Date minOosDate) { this.minOosDate = minOosDate; }
    public Map<String, Object> getDataExt() { return dataExt; }
    public void setDataExt(Map<String, Object> dataExt) { this.dataExt = dataExt; }
}
