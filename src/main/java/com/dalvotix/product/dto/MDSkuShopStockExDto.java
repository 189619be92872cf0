package com.dalvotix.product.dto;

/**
 * Reserved qty from master data; pk lists the pos journal lines as comma-separated sheetId|serialId pairs.
 */
public class MDSkuShopStockExDto extends MDSkuShopStockDto {
    private static final long serialVersionUID = 1L;

    private String pk;

    public String getPk() { return pk; }
    public void setPk(String pk) { this.pk = pk; }
}
