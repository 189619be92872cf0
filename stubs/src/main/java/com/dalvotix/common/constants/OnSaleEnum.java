// Stand-in for the maker's shared library (com.dalvotix.common), written from this project's calls.
package com.dalvotix.common.constants;

/** Sale status of a sku, price or stock row. */
public enum OnSaleEnum {
    DELIST(0),
    ON_SALE(1);

    private final int value;

    OnSaleEnum(int value) {
        this.value = value;
    }

    public int value() { return value; }
}
