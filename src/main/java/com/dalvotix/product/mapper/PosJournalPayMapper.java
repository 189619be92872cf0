/*
 * Reads, updates or inserts PosJournalPay rows through the composite PosJournalPayKey, with writes
 * returning affected row counts.
 */
package com.dalvotix.product.mapper;

import com.dalvotix.product.model.PosJournalPay;
import com.dalvotix.product.model.PosJournalPayKey;

public interface PosJournalPayMapper {
    PosJournalPay selectByPrimaryKey(PosJournalPayKey key);
    int updateByPrimaryKeySelective(PosJournalPay record);
    int insertSelective(PosJournalPay record);
}
