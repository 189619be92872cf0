package com.dalvotix.product.model;

/**
 * POS journal gain line (table pos_journal_gain).
 */
public class PosJournalGain extends PosJournalGainKey {
    private static final long serialVersionUID = 1L;
}
