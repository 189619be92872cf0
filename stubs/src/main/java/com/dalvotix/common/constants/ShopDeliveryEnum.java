// Stand-in for the maker's shared library (com.dalvotix.common), written from this project's calls.
package com.dalvotix.common.constants;

/** Delivery modes of a shop; each is one bit of the shop's delivery type mask. */
public enum ShopDeliveryEnum {
    DELIVERY_TODAY(1),
    PICKSELF_TODAY(1 << 1),
    DELIVERY_NEXTDAY_BBC(1 << 2),
    DELIVERY_NEXTDAY_B2C(1 << 3),
    PICKSELF_NEXTDAY(1 << 4);

    private final int value;

    ShopDeliveryEnum(int value) {
        this.value = value;
    }

    public int getValue() { return value; }
}
