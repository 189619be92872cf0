package com.dalvotix.product.constant;

/** Level of a SAP category, 1 (top) to 4. */
public enum SapCategoryLevelEnum {
    LEVEL_1(1),
    LEVEL_2(2),
    LEVEL_3(3),
    LEVEL_4(4);

    private final Integer value;

    SapCategoryLevelEnum(Integer value) {
        this.value = value;
    }

    public Integer value() { return value; }
}
