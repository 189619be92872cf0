package com.dalvotix.product.model;

/**
 * POS journal discount line (table pos_journal_disc).
 */
public class PosJournalDisc extends PosJournalDiscKey {
    private static final long serialVersionUID = 1L;
}
