/*
 * Pairs each price service response code with a Chinese description; value() returns the code and
 * desc() returns the description.
 */
package com.dalvotix.product.constant;

/** Response codes of the price service. */
public enum SyncPriceResultEnum {
    S200("200", "成功"),
    E400("400", "请求参数错误"),
    E404("404", "无价格数据"),
    E416("416", "序列号超出范围");

    /**
     * The code is kept as a string, so match it with equals against the service's text, not as a
     * number.
     */
    private final String value;
    private final String desc;

    SyncPriceResultEnum(String value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public String value() { return value; }
    public String desc() { return desc; }
}
