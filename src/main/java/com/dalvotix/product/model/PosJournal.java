package com.dalvotix.product.model;

import java.io.Serializable;
import java.util.Date;

/**
 * POS sale journal header (table pos_journal), keyed by sheet id. cancleFlag "X" marks a cancel;
 * sdate is the sale time, the day skuSalesInfoSummary groups by.
 */
public class PosJournal implements Serializable {
    private static final long serialVersionUID = 1L;

    private String sheetId;
    private String shopId;
    private String cancleFlag;
    private Date sdate;

    public String getSheetId() { return sheetId; }
    public void setSheetId(String sheetId) { this.sheetId = sheetId; }
    public String getShopId() { return shopId; }
    public void setShopId(String shopId) { this.shopId = shopId; }
    public String getCancleFlag() { return cancleFlag; }
    public void setCancleFlag(String cancleFlag) { this.cancleFlag = cancleFlag; }
    public Date getSdate() { return sdate; }
    public void setSdate(Date sdate) { this.sdate = sdate; }
}
