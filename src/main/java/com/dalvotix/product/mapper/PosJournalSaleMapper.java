/*
 * Reads, updates or inserts PosJournalSale rows by composite key, and lists rows for one shop and
 * day.
 */
package com.dalvotix.product.mapper;

import com.dalvotix.product.model.PosJournalSale;
import com.dalvotix.product.model.PosJournalSaleKey;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface PosJournalSaleMapper {
    PosJournalSale selectByPrimaryKey(PosJournalSaleKey key);
    int updateByPrimaryKeySelective(PosJournalSale record);
    int insertSelective(PosJournalSale record);
    List<PosJournalSale> selectSkuSalesInfoSummaryByDay(@Param("shopCode") String shopCode, @Param("sdate") String sdate);
}
