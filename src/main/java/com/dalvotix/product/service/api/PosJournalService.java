/*
 * Declares an import of PosJournalDto lists returning an int, and a summary keyed by a shop code
 * and an sdate string that returns PosJournalSale rows.
 */
package com.dalvotix.product.service.api;

import com.dalvotix.product.dto.PosJournalDto;
import com.dalvotix.product.model.PosJournalSale;
import java.util.List;

public interface PosJournalService {

    int importPosJournal(List<PosJournalDto> posJournalDtos);
    List<PosJournalSale> skuSalesInfoSummary(String shopCode, String sdate);
}
