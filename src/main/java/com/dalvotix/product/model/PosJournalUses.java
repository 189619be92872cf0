package com.dalvotix.product.model;

/**
 * POS journal uses line (table pos_journal_uses).
 */
public class PosJournalUses extends PosJournalUsesKey {
    private static final long serialVersionUID = 1L;
}
