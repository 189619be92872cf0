/*
 * Inserts the seller, shop, sku, price, stock and combination-item rows that the price tests need,
 * straight through the inherited jdbc template, and supplies helpers for building codes and
 * checking decimals. Codes join a prefix, the per-run number U and a static counter, so rows left
 * by earlier runs against the same database do not clash. Call shop() before inserting any rows
 * that refer to its pid.
 */
package com.dalvotix.product.price;

import com.dalvotix.product.AbstractServiceTest;
import java.math.BigDecimal;

/** Row setup shared by the Price*Test classes; codes are digits after a seller prefix, unique per run. */
public abstract class PriceRowsTest extends AbstractServiceTest {
    /**
     * The nanosecond clock reduced modulo 10^9. It is fixed once, when the class loads, so every
     * code made in a run shares it.
     */
    static final String U = String.valueOf(System.nanoTime() % 1000000000L);
    /**
     * Shared by all subclasses and never reset, so each id() call in a run gets a new suffix.
     */
    static int seq;

    /**
     * Example: with U = 4711 and seq at 2, id("HY-") raises seq to 3 and returns "HY-47113".
     */
    protected static String id(String prefix) { return prefix + U + (++seq); }

    /**
     * A null text stays null, so the insert helpers write SQL NULL for absent amounts.
     */
    static BigDecimal d(String s) { return s == null ? null : new BigDecimal(s); }

    static void eq(String expected, BigDecimal actual) {
        // Comparing the plain text without trailing zeros makes "3" match a stored 3.0000, and
        // keeps 30 as "30" rather than "3E+1".
        org.junit.Assert.assertEquals(expected, actual == null ? null : actual.stripTrailingZeros().toPlainString());
    }

    /** A shop of the seller (the seller row made too); warehouse may be null, type 1 is a delivery warehouse. */
    String shop(long sellerId, String warehouseId, int type) {
        // INSERT IGNORE lets several shops of one seller reuse the same seller row.
        jdbc.update("INSERT IGNORE INTO seller (pid, name, status) VALUES (?, ?, 1)", sellerId, "seller" + sellerId);
        String pid = id("S");
        jdbc.update("INSERT INTO shop (pid, shop_code, shop_name, seller_id, shop_type, status, warehouse_id, city_id, open_date)"
                + " VALUES (?, ?, ?, ?, ?, 1, ?, 1, NOW())", pid, "C" + pid, "shop " + pid, sellerId, type, warehouseId);
        return pid;
    }

    void sku(String code, long sellerId, int type, String barCodeType, int expiration) {
        // The seller code is the text after the first '-': "HY-123" gives "123". A code with no
        // '-' gives indexOf -1, so the whole code is used.
        jdbc.update("INSERT INTO sku (sku_code, seller_sku_code, seller_id, product_id, sku_type, bar_code_type, expiration,"
                + " status, display_name, unit, category_id, stock_type) VALUES (?, ?, ?, 0, ?, ?, ?, 1, ?, 'kg', '12345678', '1')",
                code, code.substring(code.indexOf('-') + 1), sellerId, type, barCodeType, expiration, "name " + code);
    }

    void price(String sku, String shop, String def, String yh, String vendor, String cost, String sap) {
        jdbc.update("INSERT INTO sku_shop_price (sku_code, shop_id, default_price, yh_price, status, vendor, cost, sap_status)"
                + " VALUES (?, ?, ?, ?, 1, ?, ?, ?)", sku, shop, d(def), d(yh), vendor, d(cost), sap);
    }

    void stock(String sku, String shop, int status, int autoUpdatePrice) {
        // Every stock row gets on-sale 50, moq 3 and step 1. The in-shop tests read that moq 3
        // back.
        jdbc.update("INSERT INTO sku_shop_stock (sku_code, shop_id, onsale_qty, freeze_qty, reserved_qty, status, auto_update_price, moq, step)"
                + " VALUES (?, ?, 50, 0, 0, ?, ?, 3, 1)", sku, shop, status, autoUpdatePrice);
    }

    void item(String combine, String sub, String qty) {
        jdbc.update("INSERT INTO combine_sku_item (combine_sku_code, sku_code, qty, price) VALUES (?, ?, ?, 1)", combine, sub, d(qty));
    }
}
