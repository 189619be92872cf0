package com.dalvotix.product.model;

/**
 * Code table entry (table g_code_table): a value and its text within a code list.
 */
public class GCodeTable extends GCodeTableKey {
    private static final long serialVersionUID = 1L;

    private String codeText;

    public String getCodeText() { return codeText; }
    public void setCodeText(String codeText) { this.codeText = codeText; }
}
