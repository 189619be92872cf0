package com.dalvotix.product.constant;

/** Member type of the buyer; 0 (no member) is the default used in category queries. */
public enum SkuMemberTypeEnum {
    NOT_EXIST(0),
    COMMON_USER(1),
    COMPANY_COMMON_USER(2),
    COMPANY_BIG_USER(3);

    private final Integer value;

    SkuMemberTypeEnum(Integer value) {
        this.value = value;
    }

    public Integer value() { return value; }
}
