/*
 * Wraps a list of GPluBos model rows, so the whole batch travels as one Serializable object.
 */
package com.dalvotix.product.dto;

import com.dalvotix.product.model.GPluBos;

import java.io.Serializable;
import java.util.List;

/**
 * Batch of PLU BOS rows to import.
 */
public class GPluBosDto implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<GPluBos> gPluBosList;

    /**
     * With a lowercase g after get and set, bean tools see the property name as gPluBosList.
     */
    public List<GPluBos> getgPluBosList() { return gPluBosList; }
    public void setgPluBosList(List<GPluBos> gPluBosList) { this.gPluBosList = gPluBosList; }
}
