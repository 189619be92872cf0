package com.dalvotix.product.constant;

/** Delivery tabs of a shop; the value keys the shop's delivery map. */
public enum ShopTabEnum {
    TODAY("today", "当日达"),
    NEXTDAY("nextday", "次日达"),
    FIXDAY("fixday", "定日达");

    private final String value;
    private final String description;

    ShopTabEnum(String value, String description) {
        this.value = value;
        this.description = description;
    }

    public String getValue() { return value; }
    public String getDescription() { return description; }
}
