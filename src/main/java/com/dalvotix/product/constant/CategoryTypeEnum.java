package com.dalvotix.product.constant;

/** Kind of category passed to sku permission checks; no value is used by this service. */
public enum CategoryTypeEnum {
}
