/*
 * Serializable bean pairing one word with a category row through displayCategoryId. The type value
 * decides which kind of category that id names.
 */
package com.dalvotix.product.model;

import java.io.Serializable;

/**
 * Word attached to a display category; type 2 means a seller display category.
 */
public class DisplayCategoryWord implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long pid;
    private Long displayCategoryId;
    /**
     * Test type with equals. Unboxing a null type, as in type == 2, throws NullPointerException.
     */
    private Integer type;
    private String word;

    public Long getPid() { return pid; }
    public void setPid(Long pid) { this.pid = pid; }
    public Long getDisplayCategoryId() { return displayCategoryId; }
    public void setDisplayCategoryId(Long displayCategoryId) { this.displayCategoryId = displayCategoryId; }
    public Integer getType() { return type; }
    public void setType(Integer type) { this.type = type; }
    public String getWord() { return word; }
    public void setWord(String word) { this.word = word; }
}
