package com.dalvotix.product.model;

import java.io.Serializable;

/**
 * Key of a code table entry: code id (the code list) and code value.
 */
public class GCodeTableKey implements Serializable {
    private static final long serialVersionUID = 1L;

    private String codeId;
    private String codeValue;

    public String getCodeId() { return codeId; }
    public void setCodeId(String codeId) { this.codeId = codeId; }
    public String getCodeValue() { return codeValue; }
    public void setCodeValue(String codeValue) { this.codeValue = codeValue; }
}
