// Stand-in for the maker's shared library (com.dalvotix.common), written from this project's calls.
package com.dalvotix.common.constants;

/** Stock types of a sku: "1" unlimited, "2" limited, as the combination import stores them. */
public enum StockType {
    STOCK_LIMIT("2"),
    STOCK_UNLIMIT("1");

    private final String value;

    StockType(String value) {
        this.value = value;
    }

    public String value() { return value; }
}
