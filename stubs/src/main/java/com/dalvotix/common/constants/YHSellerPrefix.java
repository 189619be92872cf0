// Stand-in for the maker's shared library (com.dalvotix.common), written from this project's calls.
package com.dalvotix.common.constants;

/**
 * Sku code prefix of each seller: platform code = description + seller sku code. Each description
 * ends with its only "-", and none is a suffix of another, so a description found anywhere in a
 * platform code names one seller.
 */
public enum YHSellerPrefix {
    HYD(YHSeller.HYD, "HY-"),
    MALL(YHSeller.MALL, "MA-"),
    BRAVO(YHSeller.BRAVO, "BR-"),
    CSX(YHSeller.CSX, "CS-"),
    BRAVO_JB(YHSeller.BRAVO_JB, "JB-"),
    SUPER_SPECIES(YHSeller.SUPER_SPECIES, "SS-"),
    SUPER_STORES(YHSeller.SUPER_STORES, "ST-"),
    CSX_MALL(YHSeller.CSX_MALL, "XM-");

    private final long value;
    private final String description;

    YHSellerPrefix(YHSeller seller, String description) {
        this.value = seller.getValue();
        this.description = description;
    }

    public long getValue() { return value; }
    public String getDescription() { return description; }

    /** Prefix of the seller, or null for a null or unknown seller id. */
    public static YHSellerPrefix getYHSellerPrefix(Long sellerId) {
        if (sellerId != null) {
            for (YHSellerPrefix p : values()) {
                if (p.value == sellerId) {
                    return p;
                }
            }
        }
        return null;
    }
}
