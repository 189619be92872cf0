/*
 * Reads, updates or inserts PosJournalDisc rows through the composite PosJournalDiscKey, with
 * writes returning affected row counts.
 */
package com.dalvotix.product.mapper;

import com.dalvotix.product.model.PosJournalDisc;
import com.dalvotix.product.model.PosJournalDiscKey;

public interface PosJournalDiscMapper {
    PosJournalDisc selectByPrimaryKey(PosJournalDiscKey key);
    int updateByPrimaryKeySelective(PosJournalDisc record);
    int insertSelective(PosJournalDisc record);
}
