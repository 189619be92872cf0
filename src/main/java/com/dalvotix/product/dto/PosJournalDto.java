/*
 * Bundles one PosJournal header with lists of PosJournalSale, PosJournalDisc, PosJournalGain,
 * PosJournalGains, PosJournalUses and PosJournalPay rows. The header and each list are set and
 * read on their own; nothing here ties a line to its header, so keeping their keys in agreement is
 * up to whoever builds the object.
 */
package com.dalvotix.product.dto;

import com.dalvotix.product.model.PosJournal;
import com.dalvotix.product.model.PosJournalDisc;
import com.dalvotix.product.model.PosJournalGain;
import com.dalvotix.product.model.PosJournalGains;
import com.dalvotix.product.model.PosJournalPay;
import com.dalvotix.product.model.PosJournalSale;
import com.dalvotix.product.model.PosJournalUses;

import java.io.Serializable;
import java.util.List;

/**
 * A POS journal header with its line lists, as imported.
 */
public class PosJournalDto implements Serializable {
    private static final long serialVersionUID = 1L;

    private PosJournal posJournal;
    /**
     * Each list defaults to null, not empty; a journal with no rows of a kind may leave that list
     * null, so readers should check before iterating.
     */
    private List<PosJournalSale> saleList;
    private List<PosJournalDisc> discList;
    /**
     * gainList and gainsList are two different lists, typed PosJournalGain and PosJournalGains;
     * the names differ by one letter, so take care not to swap them.
     */
    private List<PosJournalGain> gainList;
    private List<PosJournalGains> gainsList;
    private List<PosJournalUses> usesList;
    private List<PosJournalPay> payList;

    public PosJournal getPosJournal() { return posJournal; }
    public void setPosJournal(PosJournal posJournal) { this.posJournal = posJournal; }
    public List<PosJournalSale> getSaleList() { return saleList; }
    public void setSaleList(List<PosJournalSale> saleList) { this.saleList = saleList; }
    public List<PosJournalDisc> getDiscList() { return discList; }
    public void setDiscList(List<PosJournalDisc> discList) { this.discList = discList; }
    public List<PosJournalGain> getGainList() { return gainList; }
    public void setGainList(List<PosJournalGain> gainList) { this.gainList = gainList; }
    public List<PosJournalGains> getGainsList() { return gainsList; }
    public void setGainsList(List<PosJournalGains> gainsList) { this.gainsList = gainsList; }
    public List<PosJournalUses> getUsesList() { return usesList; }
    public void setUsesList(List<PosJournalUses> usesList) { this.usesList = usesList; }
    public List<PosJournalPay> getPayList() { return payList; }
    public void setPayList(List<PosJournalPay> payList) { this.payList = payList; }
}
