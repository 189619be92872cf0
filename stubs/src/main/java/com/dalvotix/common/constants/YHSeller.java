// Stand-in for the maker's shared library (com.dalvotix.common), written from this project's calls.
package com.dalvotix.common.constants;

/** Sellers, by seller id. */
public enum YHSeller {
    HYD(1L),
    MALL(2L),
    BRAVO(3L),
    CSX(4L),
    BRAVO_JB(5L),
    SUPER_SPECIES(6L),
    SUPER_STORES(7L),
    CSX_MALL(8L);

    private final long value;

    YHSeller(long value) {
        this.value = value;
    }

    public long getValue() { return value; }
}
