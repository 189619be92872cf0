/*
 * Serializable bean for one supplier: a numeric pid, a string supplierCode, a name and login name,
 * and two Integer settings, jdTimeMinute and duration, whose units and ranges are not checked
 * here.
 */
package com.dalvotix.product.model;

import java.io.Serializable;

/**
 * Supplier, keyed by supplier code for lookups.
 */
public class Supplier implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long pid;
    private String supplierCode;
    private String supplierName;
    private String loginName;
    /**
     * Both Integer settings stay null until set, so callers that unbox them must check for null
     * first.
     */
    private Integer jdTimeMinute;
    private Integer duration;

    public Long getPid() { return pid; }
    public void setPid(Long pid) { this.pid = pid; }
    public String getSupplierCode() { return supplierCode; }
    public void setSupplierCode(String supplierCode) { this.supplierCode = supplierCode; }
    public String getSupplierName() { return supplierName; }
    public void setSupplierName(String supplierName) { this.supplierName = supplierName; }
    public String getLoginName() { return loginName; }
    public void setLoginName(String loginName) { this.loginName = loginName; }
    public Integer getJdTimeMinute() { return jdTimeMinute; }
    public void setJdTimeMinute(Integer jdTimeMinute) { this.jdTimeMinute = jdTimeMinute; }
    public Integer getDuration() { return duration; }
    public void setDuration(Integer duration) { this.duration = duration; }
}
