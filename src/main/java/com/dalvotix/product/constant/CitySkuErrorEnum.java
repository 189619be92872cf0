package com.dalvotix.product.constant;

/** Result codes of the city sku lookup: 0 found, 1 not found in the city. */
public enum CitySkuErrorEnum {
    SUCCESS(0, "成功"),
    NOT_FOUND(1, "城市商品不存在");

    private final int code;
    private final String desc;

    CitySkuErrorEnum(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /** Description of the code, or null for a null or unknown code. */
    public static String getDescByCode(Integer code) {
        if (code != null) {
            for (CitySkuErrorEnum e : values()) {
                if (e.code == code) {
                    return e.desc;
                }
            }
        }
        return null;
    }
}
