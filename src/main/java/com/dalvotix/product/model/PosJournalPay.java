package com.dalvotix.product.model;

/**
 * POS journal payment line (table pos_journal_pay).
 */
public class PosJournalPay extends PosJournalPayKey {
    private static final long serialVersionUID = 1L;
}
