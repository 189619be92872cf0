package com.dalvotix.product.constant;

/** Who may buy a product in a shop, from the stock row's isCommon and isCommodity flags. */
public enum ProductTypeEnum {
    /** Neither flag: plain product for non-members and common users. */
    COMMON,
    /** isCommon only: company common users. */
    COMMON_COMPANY,
    /** isCommodity only: company big users. */
    COMMODITY,
    /** Both flags: both company user types. */
    COMMONCOMPANY_COMMODITY
}
