package com.dalvotix.product.model;

/**
 * POS journal gains line (table pos_journal_gains).
 */
public class PosJournalGains extends PosJournalGainsKey {
    private static final long serialVersionUID = 1L;
}
