/*
 * Shared row-insert helpers, a one-column read, a numeric comparison and a filter over recorded
 * events for the sku tests. Inserts go through jdbc and return the code or pid written, so tests
 * can chain them into further rows.
 */
package com.dalvotix.product.sku;

import static org.junit.Assert.*;

import com.dalvotix.product.AbstractServiceTest;
import com.dalvotix.stubs.EventMessageServiceStub;
import java.math.BigDecimal;
import java.util.*;
import org.springframework.beans.factory.annotation.Autowired;

public abstract class SkuTestBase extends AbstractServiceTest {
    @Autowired EventMessageServiceStub events;

    static void eq(String expected, Object actual) {
        // compareTo ignores scale, so "5" equals 5.00. A null actual becomes "null" and throws
        // NumberFormatException instead of failing the assert.
        assertEquals(0, new BigDecimal(expected).compareTo(new BigDecimal(String.valueOf(actual))));
    }

    // a sku row: its code, then column/value pairs
    String sku(String code, Object... kv) {
        // Builds a flat list of alternating column and value, e.g. sku("X", "main_img", "/m.jpg")
        // gives [sku_code, X, main_img, /m.jpg].
        List<Object> row = new ArrayList<>(Arrays.asList("sku_code", code));
        row.addAll(Arrays.asList(kv));
        insert("sku", row.toArray());
        return code;
    }

    String shop(long sellerId) {
        String pid = id("S");
        jdbc.update("INSERT INTO shop (pid, shop_name, seller_id, status, city_id) VALUES (?,?,?,1,1)", pid, pid, sellerId);
        return pid;
    }

    void stock(String sku, String shop, int status) {
        jdbc.update("INSERT INTO sku_shop_stock (sku_code, shop_id, onsale_qty, status) VALUES (?,?,5,?)", sku, shop, status);
    }

    void price(String sku, String shop, String defaultPrice, int status) {
        jdbc.update("INSERT INTO sku_shop_price (sku_code, shop_id, default_price, status) VALUES (?,?,?,?)", sku, shop, defaultPrice, status);
    }

    void item(String combine, String sku, String qty, String price) {
        jdbc.update("INSERT INTO combine_sku_item (combine_sku_code, sku_code, qty, price) VALUES (?,?,?,?)", combine, sku, qty, price);
    }

    Object col(String table, String col, String where, Object... args) {
        // queryForObject needs exactly one matching row; none or several throw.
        return jdbc.queryForObject("SELECT " + col + " FROM " + table + " WHERE " + where, Object.class, args);
    }

    // recorded events of this definition id for the sku
    List<Map<String, Object>> events(String definitionId, String skuCode) {
        List<Map<String, Object>> list = new ArrayList<>();
        // Iterates under the list's own monitor and copies the matches out, so callers can use
        // them after the lock is released.
        synchronized (events.getEvents()) {
            for (Map<String, Object> e : events.getEvents())
                if (definitionId.equals(e.get("definitionId")) && skuCode.equals(e.get("skuCode"))) list.add(e);
        }
        return list;
    }
}
