// Stand-in for the maker's shared library (com.dalvotix.common), written from this project's calls.
package com.dalvotix.common.constants;

/** Freshness class of a product. */
public enum FreshType {
    NORMAL(0),
    FRESH(1),
    FROZEN(2);

    private final Integer value;

    FreshType(Integer value) {
        this.value = value;
    }

    public Integer getValue() { return value; }
}
