/*
 * Covers stock imports from outside systems. Input codes get a prefix added, and split and
 * conversion rules derive stock for related skus. Time checks skip stale lines, and sale journal
 * lines move reserved into presale reserved quantities. WMS syncs also keep an "-L" expiry copy of
 * a sku, and POS changes and direct quantity writes are checked too. md() and st() fill the input
 * objects; col() and count() read the resulting rows.
 */
package com.dalvotix.product.stock;

import static org.junit.Assert.*;

import com.dalvotix.product.dto.*;
import com.dalvotix.product.model.SkuShopStock;
import java.math.BigDecimal;
import java.util.*;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;

public class StockImportTest extends StockBaseTest {
    @Autowired RedisTemplate redisTemplate;
    /**
     * Two hours before now, cut to whole seconds: with now at 1,000,000,123 ms it is 992,800,000
     * ms, so T + 1000 is exactly one second later.
     */
    static final long T = (System.currentTimeMillis() / 1000 - 7200) * 1000;

    /**
     * Returns the object with its own type, so a MDSkuShopStockExDto can still be given a pk after
     * filling.
     */
    static <D extends MDSkuShopStockDto> D md(D d, String sku, String shop, int qty, long time) {
        d.setSkuCode(sku); d.setShopId(shop); d.setQty(new BigDecimal(qty)); d.setUpdateTime(new Date(time));
        return d;
    }

    static <S extends SkuShopStock> S st(S s, String sku, String shop, int qty) {
        s.setSkuCode(sku); s.setShopId(shop); s.setOnsaleQty(new BigDecimal(qty));
        return s;
    }

    int count(String sql, Object... args) {
        return jdbc.queryForObject(sql, Integer.class, args);
    }

    @Test
    public void importStockListWithSplitAndConvert() {
        // The split rule is keyed by parent, the id set as s's parent shop. raw splits into split
        // with divisor 4 and converts into conv at 3 per unit.
        String parent = id("P"), s = shop(1, null, parent), raw = id("R"), split = id("R"), conv = id("R"), locked = id("R"), vend = id("R");
        jdbc.update("INSERT INTO g_split_stock (sap_area, decom_sku_code, split_sku_code, status, decom_num) VALUES (?,?,?,1,4)", parent, raw, split);
        jdbc.update("INSERT INTO g_convert_stock (parent_sku_code, child_sku_code, status, qty) VALUES (?,?,1,3)", raw, conv);
        stock("HY-" + locked, s, "onsale_qty", 1, "sync_ctl", 1);
        jdbc.update("INSERT INTO g_sku_vendor (sku_code, shop_id, run_type) VALUES (?,?,'1')", "HY-" + vend, s);
        // Removed before the import, so no value stored under this key earlier is read in place of
        // the rule just inserted.
        redisTemplate.delete("GSplitStock_All");
        // Input codes lack the "HY-" prefix that the stored rows carry. Three lines give 3,
        // although two of them write no stock.
        assertEquals(3, stockService.importStockList(Arrays.asList(md(new MDSkuShopStockDto(), raw, s, 20, T),
                md(new MDSkuShopStockDto(), locked, s, 9, T), md(new MDSkuShopStockDto(), vend, s, 9, T))));
        eq(20, col("onsale_qty", "HY-" + raw, s));
        eq(5, col("onsale_qty", "HY-" + split, s)); // split: 20 / 4
        eq(60, col("onsale_qty", "HY-" + conv, s)); // converted: 20 x 3
        assertEquals("0/1", col("CONCAT(status, '/', auto_hide)", "HY-" + raw, s)); // new rows: delisted, hidden in a HYD shop
        eq(1, col("onsale_qty", "HY-" + locked, s)); // sync_ctl 1
        assertEquals(0, count("SELECT COUNT(*) FROM sku_shop_stock WHERE sku_code = ?", "HY-" + vend)); // vendor run type 1
        stockService.importStockList(Arrays.asList(md(new MDSkuShopStockDto(), raw, s, 30, T))); // not newer: skipped
        eq(20, col("onsale_qty", "HY-" + raw, s));
        stockService.importStockList(Arrays.asList(md(new MDSkuShopStockDto(), raw, s, 30, T + 1000)));
        // One second later the line is applied, and conv follows it: 30 x 3 = 90.
        eq(30, col("onsale_qty", "HY-" + raw, s)); eq(90, col("onsale_qty", "HY-" + conv, s));
        assertEquals(0, stockService.importStockList(new ArrayList<>()));
    }

    @Test
    public void reservedQty() {
        String s = shop(1, null, null), a = id("HY-"), sheet = id("SH");
        stock(a, s, "onsale_qty", 10, "status", 1);
        assertEquals(1, stockService.importReservedQty(Arrays.asList(md(new MDSkuShopStockDto(), a, s, 4, T))));
        eq(4, col("reserved_qty", a, s));
        jdbc.update("INSERT INTO pos_journal_sale (sheet_id, serial_id, sku_code, amount, status) VALUES (?,1,?,1,0),(?,2,?,2,0)", sheet, a, sheet, a);
        MDSkuShopStockExDto ex = md(new MDSkuShopStockExDto(), a, s, 3, T);
        // The pk lists sheet|serial pairs separated by commas, naming the two journal lines.
        ex.setPk(sheet + "|1," + sheet + "|2");
        assertEquals(1, stockService.syncReservedQty(Arrays.asList(ex))); // sold discount-gun qty moves to presale reserved
        // Reserved 4 minus the qty 3 leaves 1, and presale reserved gets the 3, matching the
        // lines' amounts 1 + 2.
        eq(1, col("reserved_qty", a, s)); eq(3, col("presale_reserved_qty", a, s));
        assertEquals(2, count("SELECT COUNT(*) FROM pos_journal_sale WHERE sheet_id = ? AND status = 1", sheet));
        // A serial that is not a number makes the call throw, and nothing it changed is kept.
        ex.setPk(sheet + "|x");
        try {
            stockService.syncReservedQty(Arrays.asList(ex));
            fail();
        } catch (IllegalArgumentException e) {
            eq(1, col("reserved_qty", a, s)); // rolled back
        }
    }

    @Test
    public void wmsPosAndExpirySkuCopies() {
        String m = shop(2, null, null), h = shop(1, null, null), code = id("W"), raw = id("W"), e = "HY-" + raw;
        stockService.syncWmsStockList_old(Arrays.asList(st(new SkuShopStock(), code, m, 7))); // mall prefix added
        // Seller 2's shop gets the "MA-" code, and the new row is created off sale and hidden.
        assertEquals("7/0/1", col("CONCAT(CAST(onsale_qty AS SIGNED), '/', status, '/', auto_hide)", "MA-" + code, m));
        jdbc.update("INSERT INTO sku (sku_code, seller_id, sku_type, display_category_id, expiration, display_name) VALUES (?,1,0,5,0,'e')", e);
        jdbc.update("INSERT INTO product_detail (sku_code, product_detail) VALUES (?, 'detail')", e);
        jdbc.update("INSERT INTO sku_shop_price (sku_code, shop_id, default_price, status) VALUES (?,?,4,1)", e, h);
        SkuShopStockEx exp = st(new SkuShopStockEx(), raw, h, 10);
        exp.setCp_onsaleQty(new BigDecimal(2)); exp.setOosDate("2030-01-02"); exp.setExpDate("2030-01-05");
        // The last line names a shop with no row; the call still completes and writes the other
        // two lines.
        stockService.syncWmsStockList(Arrays.asList(st(new SkuShopStockEx(), code, m, 9), exp, st(new SkuShopStockEx(), code, id("none"), 1)));
        eq(9, col("onsale_qty", "MA-" + code, m));
        eq(10, col("onsale_qty", e, h));
        // cp_onsaleQty 2 goes to the -L row, with oosDate as its min_oos_date, and the row is
        // created at status 0.
        assertEquals("2/2030-01-02/0", col("CONCAT(CAST(onsale_qty AS SIGNED), '/', DATE(min_oos_date), '/', status)", e + "-L", h));
        // the -L sku, detail and price are copied when its stock row is created, and only once
        assertEquals("1/null", jdbc.queryForObject("SELECT CONCAT(expiration, '/', IFNULL(display_category_id, 'null')) FROM sku WHERE sku_code = ?", String.class, e + "-L"));
        stockService.copySkuToExpSku(e);
        stockService.copySkuPriceToExpSku(e, h);
        assertEquals(1, count("SELECT COUNT(*) FROM product_detail WHERE sku_code = ?", e + "-L"));
        assertEquals(1, count("SELECT COUNT(*) FROM sku_shop_price WHERE sku_code = ? AND shop_id = ? AND default_price = 4", e + "-L", h));
        assertEquals(1, count("SELECT COUNT(*) FROM sku WHERE sku_code = ?", e + "-L"));
        // an expiry row locked by sync control is left as it is
        jdbc.update("UPDATE sku_shop_stock SET sync_ctl = 1 WHERE sku_code = ?", e + "-L");
        exp = st(new SkuShopStockEx(), raw, h, 10);
        exp.setCp_onsaleQty(new BigDecimal(5)); exp.setOosDate("2030-01-02"); exp.setExpDate("2030-01-05");
        stockService.syncWmsStockList(Arrays.asList(exp));
        // Still 2: the sync_ctl lock kept the new 5 out.
        eq(2, col("onsale_qty", e + "-L", h));
        // pos sale lines carry signed changes; b2c sets the qty
        stockService.syncPosStock(st(new SkuShopStock(), "MA-" + code, m, -2));
        // 9 plus the signed -2 gives 7, while setOnsaleQty below replaces the value outright.
        eq(7, col("onsale_qty", "MA-" + code, m));
        assertEquals(1, stockService.setOnsaleQty(st(new SkuShopStock(), "MA-" + code, m, 15)));
        eq(15, col("onsale_qty", "MA-" + code, m));
    }
}
