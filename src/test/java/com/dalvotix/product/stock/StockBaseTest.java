package com.dalvotix.product.stock;

import static org.junit.Assert.assertEquals;

import com.dalvotix.product.AbstractServiceTest;
import com.dalvotix.product.service.api.SkuShopStockService;
import java.math.BigDecimal;
import java.util.*;
import org.springframework.beans.factory.annotation.Autowired;

/** Row setup of the Stock*Test classes (abstract: not run itself). No "_" in codes: cache keys are sku_shop. */
public abstract class StockBaseTest extends AbstractServiceTest {
    @Autowired SkuShopStockService stockService;

    static void eq(Object expected, Object actual) {
        assertEquals(expected + " vs " + actual, 0, new BigDecimal(String.valueOf(expected)).compareTo(new BigDecimal(String.valueOf(actual))));
    }

    /** A shop of the seller; warehouse id and parent shop id may be null. */
    String shop(long seller, String warehouse, String parent) {
        jdbc.update("INSERT IGNORE INTO seller (pid, name, status) VALUES (?, ?, 1)", seller, "seller" + seller);
        String pid = id("ST");
        jdbc.update("INSERT INTO shop (pid, shop_name, seller_id, shop_type, status, city_id, warehouse_id, parent_shop_id) VALUES (?,?,?,0,1,1,?,?)",
                pid, pid, seller, warehouse, parent);
        return pid;
    }

    /** A sku: type 0 plain, 1 combination (stock type "2": limited). */
    String sku(String code, long seller, int type) {
        jdbc.update("INSERT INTO sku (sku_code, seller_id, sku_type, stock_type, display_name, unit, expiration, status) VALUES (?,?,?,'2',?,'box',0,1)",
                code, seller, type, "name " + code);
        return code;
    }

    /** A stock row: sku, shop, then column/value pairs. */
    void stock(String sku, String shop, Object... kv) {
        List<Object> row = new ArrayList<>(Arrays.asList("sku_code", sku, "shop_id", shop));
        row.addAll(Arrays.asList(kv));
        insert("sku_shop_stock", row.toArray());
    }

    Object col(String col, String sku, String shop) {
        return jdbc.queryForObject("SELECT " + col + " FROM sku_shop_stock WHERE sku_code = ? AND shop_id = ?", Object.class, sku, shop);
    }
}
