package com.dalvotix.product.model;

import java.io.Serializable;

/**
 * Key of a POS journal sale line: sheet id and serial id.
 */
public class PosJournalSaleKey implements Serializable {
    private static final long serialVersionUID = 1L;

    private String sheetId;
    private Long serialId;

    public String getSheetId() { return sheetId; }
    public void setSheetId(String sheetId) { this.sheetId = sheetId; }
    public Long getSerialId() { return serialId; }
    public void setSerialId(Long serialId) { this.serialId = serialId; }
}
