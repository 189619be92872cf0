/*
 * Reads, updates or inserts PosJournalUses rows through the composite PosJournalUsesKey, with
 * writes returning affected row counts.
 */
package com.dalvotix.product.mapper;

import com.dalvotix.product.model.PosJournalUses;
import com.dalvotix.product.model.PosJournalUsesKey;

public interface PosJournalUsesMapper {
    PosJournalUses selectByPrimaryKey(PosJournalUsesKey key);
    int updateByPrimaryKeySelective(PosJournalUses record);
    int insertSelective(PosJournalUses record);
}
