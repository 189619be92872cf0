// Stand-in for the maker's shared library (com.dalvotix.common), written from this project's calls.
package com.dalvotix.common.constants;

/** When a sku is delivered. */
public enum SkuDeliveryType {
    DELIVERY_TODAY,
    DELIVERY_NEXTDAY,
    DELIVERY_FIXDAY
}
