// Stand-in for the maker's shared library (com.dalvotix.common), written from this project's calls.
package com.dalvotix.common.constants;

/** Shop types. */
public enum ShopType {
    DELIVERY_WAREHOUSE(1);

    private final Integer value;

    ShopType(Integer value) {
        this.value = value;
    }

    public Integer value() { return value; }
    public Integer getValue() { return value; }
}
