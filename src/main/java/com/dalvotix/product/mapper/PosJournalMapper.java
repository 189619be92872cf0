/*
 * Reads, updates or inserts a PosJournal row keyed by its sheetId.
 */
package com.dalvotix.product.mapper;

import com.dalvotix.product.model.PosJournal;

public interface PosJournalMapper {
    PosJournal selectByPrimaryKey(String sheetId);
    int updateByPrimaryKeySelective(PosJournal record);
    int insertSelective(PosJournal record);
}
