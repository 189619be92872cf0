/*
 * Serializable bean for one node of the platform display category tree; nodes link upward through
 * parentId, so reaching the root means following parent ids.
 */
package com.dalvotix.product.model;

import java.io.Serializable;

/**
 * Platform display category (table display_category); level 1 is the root.
 */
public class DisplayCategory implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long pid;
    private String name;
    private Long parentId;
    /**
     * Boxed Integer, so an unset level is null and not 0; compare it with equals.
     */
    private Integer level;

    public Long getPid() { return pid; }
    public void setPid(Long pid) { this.pid = pid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Long getParentId() { return parentId; }
    public void setParentId(Long parentId) { this.parentId = parentId; }
    public Integer getLevel() { return level; }
    public void setLevel(Integer level) { this.level = level; }
}
