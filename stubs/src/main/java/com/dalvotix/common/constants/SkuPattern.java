// Stand-in for the maker's shared library (com.dalvotix.common), written from this project's calls.
package com.dalvotix.common.constants;

/** Delivery pattern a category tree is requested for. */
public enum SkuPattern {
    DELIVERY_NEXTDAY("nextday");

    private final String value;

    SkuPattern(String value) {
        this.value = value;
    }

    public String getValue() { return value; }
}
