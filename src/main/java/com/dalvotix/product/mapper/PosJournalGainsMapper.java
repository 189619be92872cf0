/*
 * Reads, updates or inserts PosJournalGains rows through the composite PosJournalGainsKey, with
 * writes returning affected row counts.
 */
package com.dalvotix.product.mapper;

import com.dalvotix.product.model.PosJournalGains;
import com.dalvotix.product.model.PosJournalGainsKey;

public interface PosJournalGainsMapper {
    PosJournalGains selectByPrimaryKey(PosJournalGainsKey key);
    int updateByPrimaryKeySelective(PosJournalGains record);
    int insertSelective(PosJournalGains record);
}
