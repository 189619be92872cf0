// Stand-in for the maker's shared library (com.dalvotix.common), written from this project's calls.
package com.dalvotix.common.constants;

/** Stock types of a sku; "1" means unlimited stock. */
public enum StockType {
    STOCK_LIMIT("0"),
    STOCK_UNLIMIT("1");

    private final String value;

    StockType(String value) {
        this.value = value;
    }

    public String value() { return value; }
}
