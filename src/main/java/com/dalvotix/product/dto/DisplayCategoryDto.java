/*
 * One node of a category tree that nests itself: children holds further DisplayCategoryDto nodes,
 * so a whole tree hangs off its root nodes.
 */
package com.dalvotix.product.dto;

import java.io.Serializable;
import java.util.List;

/**
 * Platform display category tree node with its child nodes.
 */
public class DisplayCategoryDto implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long pid;
    private String name;
    /**
     * Nothing here keeps parentId and children in step, so code building the tree has to set both.
     */
    private Long parentId;
    /**
     * Stored as given, not computed from the node's depth in children.
     */
    private Integer level;
    private List<DisplayCategoryDto> children;

    public Long getPid() { return pid; }
    public void setPid(Long pid) { this.pid = pid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Long getParentId() { return parentId; }
    public void setParentId(Long parentId) { this.parentId = parentId; }
    public Integer getLevel() { return level; }
    public void setLevel(Integer level) { this.level = level; }
    public List<DisplayCategoryDto> getChildren() { return children; }
    public void setChildren(List<DisplayCategoryDto> children) { this.children = children; }
}
