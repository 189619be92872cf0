/*
 * Reads, updates or inserts PosJournalGain rows through the composite PosJournalGainKey, with
 * writes returning affected row counts.
 */
package com.dalvotix.product.mapper;

import com.dalvotix.product.model.PosJournalGain;
import com.dalvotix.product.model.PosJournalGainKey;

public interface PosJournalGainMapper {
    PosJournalGain selectByPrimaryKey(PosJournalGainKey key);
    int updateByPrimaryKeySelective(PosJournalGain record);
    int insertSelective(PosJournalGain record);
}
