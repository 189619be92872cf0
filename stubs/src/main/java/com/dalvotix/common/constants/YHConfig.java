// Stand-in for the maker's shared library (com.dalvotix.common), written from this project's calls.
package com.dalvotix.common.constants;

/** Names of config keys read through ConfigManager. */
public final class YHConfig {
    /** Max pool size of the stock lookup executor. */
    public static final String DATA_PRODUCT_MAX_THREAD_COUNT = "data-product-max-thread-count";
    /** 0 turns the batch stock lookup pool off. */
    public static final String DATA_PRODUCT_ENABLE_THREAD_POOL = "data-product-enable-thread-pool";

    private YHConfig() {
    }
}
