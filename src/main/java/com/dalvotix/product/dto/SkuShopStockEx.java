/*
 * Extends the SkuShopStock model with an extra quantity and two dates kept as strings; because the
 * dates are strings, whoever reads them has to parse them.
 */
package com.dalvotix.product.dto;

import com.dalvotix.product.model.SkuShopStock;
import java.math.BigDecimal;

/**
 * Warehouse stock line; cp_onsaleQty with oosDate and expDate (date strings) feed the expiry sku.
 */
public class SkuShopStockEx extends SkuShopStock {
    private static final long serialVersionUID = 1L;

    /**
     * The underscore in the name carries into the bean property cp_onsaleQty.
     */
    private BigDecimal cp_onsaleQty;
    private String oosDate;
    private String expDate;

    public BigDecimal getCp_onsaleQty() { return cp_onsaleQty; }
    public void setCp_onsaleQty(BigDecimal cp_onsaleQty) { this.cp_onsaleQty = cp_onsaleQty; }
    public String getOosDate() { return oosDate; }
    public void setOosDate(String oosDate) { this.oosDate = oosDate; }
    public String getExpDate() { return expDate; }
    public void setExpDate(String expDate) { this.expDate = expDate; }
}
