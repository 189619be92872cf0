/*
 * Tests order stock checks, order stock syncs, real-time stock reads and direct updates of
 * sku_shop_stock rows. combo() builds one combination sku from two parts, so the checks show that
 * a combination's availability comes from its parts, min(10/2, 7/1) = 5, not from its own row of
 * 100. refused() expects the exact exception class. One test changes a ConfigManager property
 * through reflection to reach the sequential batch path and sets it back afterwards.
 */
package com.dalvotix.product.stock;

import static org.junit.Assert.*;

import com.dalvotix.common.config.ConfigManager;
import com.dalvotix.product.constant.ProductTypeEnum;
import com.dalvotix.product.dto.*;
import com.dalvotix.product.model.SkuShopStock;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.*;
import javax.com.yonghui.common.exception.order.GoodsNotFoundException;
import javax.com.yonghui.common.exception.order.ReserveStockFailException;
import org.junit.Test;

public class StockServiceTest extends StockBaseTest {

    /** A limited combination (own row on sale, a price) of part 1 (10 online, 2 each) and part 2 (7 online, off sale, 1 each). */
    String[] combo(String s) {
        String p1 = sku(id("HY-"), 1, 0), p2 = sku(id("HY-"), 1, 0), cb = sku(id("HY-CB"), 1, 1);
        jdbc.update("INSERT INTO combine_sku_item (combine_sku_code, sku_code, qty, price) VALUES (?,?,2,1),(?,?,1,1)", cb, p1, cb, p2);
        jdbc.update("INSERT INTO sku_shop_price (sku_code, shop_id, default_price, status) VALUES (?,?,5,1)", cb, s);
        stock(cb, s, "onsale_qty", 100, "status", 1);
        stock(p1, s, "onsale_qty", 10, "status", 1);
        // p2 is off sale, yet its 7 still counts toward the combination.
        stock(p2, s, "onsale_qty", 7, "status", 0);
        return new String[] {cb, p1, p2};
    }

    static StockDto line(String sku, String shop, int qty) {
        StockDto d = new StockDto();
        d.setSkuCode(sku); d.setShopId(shop); d.setOnsaleQty(new BigDecimal(qty));
        return d;
    }

    static SkuShopStock key(String sku, String shop) {
        SkuShopStock k = new SkuShopStock();
        k.setSkuCode(sku); k.setShopId(shop);
        return k;
    }

    /**
     * Compares getClass with assertEquals, so a subclass of the expected exception also fails.
     */
    void refused(Class<?> type, StockDto... lines) {
        try {
            stockService.validateOrderStock(Arrays.asList(lines));
            fail();
        } catch (RuntimeException e) {
            assertEquals(type, e.getClass());
        }
    }

    @Test
    public void validateOrderStock() {
        String s = shop(1, null, null), a = sku(id("HY-"), 1, 0);
        stock(a, s, "onsale_qty", 10, "freeze_qty", 2, "status", 1);
        String[] c = combo(s);
        // a takes all 8. The combination's 2 needs 4 of part 1 and 2 of part 2, and part 1 is also
        // ordered alone for 1, giving 5 of 10 and 2 of 7.
        assertTrue(stockService.validateOrderStock(Arrays.asList(line(a, s, 8), line(c[0], s, 2), line(c[1], s, 1))));
        refused(GoodsNotFoundException.class, line(id("HY-"), s, 1));
        refused(ReserveStockFailException.class, line(a, s, 9)); // online 10 - 2
        refused(ReserveStockFailException.class, line(a, s, 5), line(a, s, 5)); // summed demand
        refused(ReserveStockFailException.class, line(c[0], s, 6)); // combination: min(10/2, 7/1) = 5
        refused(ReserveStockFailException.class, line(c[0], s, 4), line(c[1], s, 3)); // part 1: 8 + 3 > 10
    }

    /**
     * Each call gets a new uniqId; resending the same object repeats its uniqId.
     */
    SyncStockDto sync(int flag, StockDto line) {
        SyncStockDto d = new SyncStockDto();
        d.setUniqId(id("U")); d.setChannel(1); d.setOrderFlag(flag); d.setSkuList(Arrays.asList(line));
        return d;
    }

    @Test
    public void syncStock() {
        String s = shop(1, null, null), a = sku(id("HY-"), 1, 0);
        stock(a, s, "onsale_qty", 10, "status", 1);
        String[] c = combo(s);
        SyncStockDto freeze = sync(0, line(a, s, 3));
        assertTrue(stockService.syncStock(freeze));
        assertTrue(stockService.syncStock(freeze)); // the same uniqId again: nothing changes
        eq(3, col("freeze_qty", a, s));
        stockService.syncStock(sync(1, line(a, s, 3))); // paid: freeze released, onsale taken
        eq(0, col("freeze_qty", a, s)); eq(7, col("onsale_qty", a, s));
        // a freeze beyond the online qty fails the reservation in the log only: the freeze stays
        assertTrue(stockService.syncStock(sync(0, line(a, s, 20))));
        // Real-time stock goes negative: onsale 7 less freeze 20 is -13.
        eq(20, col("freeze_qty", a, s)); eq(-13, stockService.realTimeStock(a, s));
        stockService.syncStock(sync(5, line(c[0], s, 2))); // the parts lose 2 x their qty; the combination's row stays
        // Part 1: 10 - 2 x 2 = 6; part 2: 7 - 2 x 1 = 5.
        eq(6, col("onsale_qty", c[1], s)); eq(5, col("onsale_qty", c[2], s)); eq(100, col("onsale_qty", c[0], s));
        stockService.syncStock(sync(3, line(a, s, 2)));
        // Flag 3 raises package_qty and onsale by 2, from 7 to 9, so real-time stock is 9 - 20 =
        // -11.
        eq(2, col("package_qty", a, s)); eq(9, col("onsale_qty", a, s));
        eq(-11, stockService.realTimeStock(a, s)); // the cached stock is dropped
    }

    @Test
    public void realTimeStock() throws Exception {
        String s = shop(1, null, null), a = sku(id("HY-"), 1, 0), off = sku(id("HY-"), 1, 0);
        // Onsale 10 with reserved 1 and safe 1 reads as 8. moq, auto_hide and the common/commodity
        // flags feed realTimeStockAndHide.
        stock(a, s, "onsale_qty", 10, "reserved_qty", 1, "safe_qty", 1, "status", 1, "auto_hide", 1, "moq", 3, "is_common", 1, "is_commodity", 0);
        stock(off, s, "onsale_qty", 10, "status", 0);
        String[] c = combo(s);
        eq(8, stockService.realTimeStock(a, s));
        assertNull(stockService.realTimeStock(off, s)); // off sale
        eq(5, stockService.realTimeStock(c[0], s));
        StockHideDto h = stockService.realTimeStockAndHide(a, s);
        eq(8, h.getQty()); assertEquals(Integer.valueOf(1), h.getAutoHide());
        assertEquals(ProductTypeEnum.COMMON_COMPANY, h.getProductType());
        // minNum carries the moq 3 and unit carries the sku's "box", both as strings.
        assertEquals("3", h.getDataExt().get("minNum")); assertEquals("1", h.getDataExt().get("minQtyNum")); assertEquals("box", h.getDataExt().get("unit"));
        eq(5, stockService.realTimeStockAndHide(c[0], s).getQty());
        assertNull(stockService.realTimeStockAndHide(off, s));
        // batch reads: the pool keeps a sku without stock as null, the sequential path (switch 0) leaves it out
        List<String> codes = Arrays.asList(a, off);
        Map<String, BigDecimal> m = stockService.realTimeStockBatch(codes, s);
        assertEquals(2, m.size()); eq(8, m.get(a)); assertNull(m.get(off));
        assertEquals(2, stockService.realTimeStockAndHideBatch(codes, s).size());
        // props is private, so it is read by reflection and changed in place. The finally block
        // writes "1" back so later tests run with the pool on.
        Field f = ConfigManager.class.getDeclaredField("props");
        f.setAccessible(true);
        Properties p = (Properties) f.get(ConfigManager.getInstance());
        p.setProperty("data-product-enable-thread-pool", "0");
        try {
            assertEquals(Collections.singleton(a), stockService.realTimeStockBatch(codes, s).keySet());
            eq(8, stockService.realTimeStockAndHideBatch(codes, s).get(a).getQty());
            assertEquals(1, stockService.realTimeStockAndHideBatch(codes, s).size());
        } finally {
            p.setProperty("data-product-enable-thread-pool", "1");
        }
    }

    @Test
    public void mallShopsReadWarehouseStock() {
        // Stock exists only in w. m (seller 2), x (seller 8) and h (seller 1) all name w as their
        // warehouse.
        String w = shop(2, null, null), m = shop(2, w, null), x = shop(8, w, null), h = shop(1, w, null), ma = sku(id("MA-"), 2, 0);
        stock(ma, w, "onsale_qty", 6, "status", 1);
        eq(6, stockService.realTimeStock(ma, m));
        eq(6, stockService.getShopStock(ma, m).getOnsaleQty());
        // x reads w's 6 although its seller differs from w's.
        eq(6, stockService.getShopStock(ma, x).getOnsaleQty());
        assertNull(stockService.getShopStock(ma, h).getPid()); // other sellers keep their own shop
    }

    @Test
    public void stockRowUpdates() {
        String s = shop(1, null, null), s2 = shop(1, null, null), a = sku(id("HY-"), 1, 0);
        stock(a, s, "onsale_qty", 10, "status", 1);
        stock(a, s2, "onsale_qty", 4, "status", 0);
        assertEquals(2, stockService.selectBySkuCode(a).size());
        assertEquals(new HashSet<>(Arrays.asList(s, s2)), new HashSet<>(stockService.selectBracketShopIdListBySkuCode(a)));
        // Minimum over both keys: 10 and 4 give 4.
        eq(4, stockService.getMinOnsaleQty(Arrays.asList(key(a, s), key(a, s2))));
        // An empty list gives 1000000000 rather than null.
        eq(1000000000, stockService.getMinOnsaleQty(new ArrayList<>()));
        SkuShopStock k = key(a, s);
        k.setSafeQty(BigDecimal.ONE);
        assertEquals(1, stockService.updateSafeQty(Arrays.asList(k)));
        eq(1, col("safe_qty", a, s));
        // Flag 1 writes -10000000, the value the alarm test seeds as unlimited stock; flag 0
        // writes 0, and a null shop matches no row.
        assertEquals(1, stockService.setReservedQty(key(a, s), 1));
        eq(-10000000, col("reserved_qty", a, s));
        stockService.setReservedQty(key(a, s), 0);
        eq(0, col("reserved_qty", a, s));
        assertEquals(0, stockService.setReservedQty(key(a, null), 1));
        k = key(a, s); k.setPresaleReservedQty(new BigDecimal(2));
        assertEquals(1, stockService.setPresaleReservedQty(k));
        k = key(a, s); k.setOnsaleQty(new BigDecimal(12));
        assertEquals(1, stockService.updatSkuShopStock(Arrays.asList(k)));
        k = key(a, s2); k.setStatus(1);
        assertEquals(1, stockService.updatSkuShopStock(k));
        k = key(a, s); k.setMoq(new BigDecimal(3));
        assertEquals(1, stockService.updateMoq(k));
        // Both keys are updated with 0, 1, then s alone with 1, 0; afterwards s reads as
        // COMMON_COMPANY.
        assertEquals(2, stockService.updateProductType(Arrays.asList(key(a, s), key(a, s2)), 0, 1));
        stockService.updateProductType(Arrays.asList(key(a, s)), 1, 0);
        SkuShopStock row = stockService.selectBySkuCode(a).stream().filter(r -> r.getShopId().equals(s)).findFirst().get();
        eq(12, row.getOnsaleQty()); eq(2, row.getPresaleReservedQty()); eq(3, row.getMoq());
        assertEquals(ProductTypeEnum.COMMON_COMPANY, stockService.getProductTypeEnum(row));
        eq(1, col("status", a, s2));
        // With isCommodity set true, the result follows isCommon: as loaded it gives
        // COMMONCOMPANY_COMMODITY, false gives COMMODITY and null gives COMMON.
        row.setIsCommodity(true);
        assertEquals(ProductTypeEnum.COMMONCOMPANY_COMMODITY, stockService.getProductTypeEnum(row));
        row.setIsCommon(false);
        assertEquals(ProductTypeEnum.COMMODITY, stockService.getProductTypeEnum(row));
        row.setIsCommon(null);
        assertEquals(ProductTypeEnum.COMMON, stockService.getProductTypeEnum(row));
    }
}
