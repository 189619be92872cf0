package com.dalvotix.product.dto;

import java.io.Serializable;

/**
 * Paging of the findXxxByPage queries: rows per page from the 1-based page, as LIMIT #{offset}, #{rows}.
 */
public class QueryParams implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer page = 1;
    private Integer rows = 10;
    private boolean pagination = true;

    public Integer getPage() { return page; }
    public void setPage(Integer page) { this.page = page; }
    public Integer getRows() { return rows; }
    public void setRows(Integer rows) { this.rows = rows; }
    public boolean isPagination() { return pagination; }
    public void setPagination(boolean pagination) { this.pagination = pagination; }
    public int getOffset() { return ((page == null || page < 1 ? 1 : page) - 1) * (rows == null ? 10 : rows); }
}
