// Stand-in for the maker's shared library (com.dalvotix.common), written from this project's calls.
package com.dalvotix.common.constants;

/** Sku types: a plain sku or a combination of skus. */
public enum SkuType {
    SKU_NORMAL(0),
    SKU_COMBINE(1);

    private final Integer value;

    SkuType(Integer value) {
        this.value = value;
    }

    public Integer value() { return value; }
}
