/*
 * Drives price synchronization end to end: test shops are inserted, price changes are posted over
 * HTTP to the source at sync_price_url, a sync runs, and the test reads shop_price_serial and
 * sku_shop_price to check serial progress, error statuses and stored prices. Flag 0 and flag 11
 * changes are tracked in separate serial rows per shop.
 */
package com.dalvotix.product;

import static org.junit.Assert.*;

import com.alibaba.fastjson.JSON;
import com.dalvotix.product.dto.MDSkuShopPriceDto;
import com.dalvotix.product.service.api.SyncPriceService;
import com.dalvotix.product.service.api.impl.ShopServiceImpl;
import com.dalvotix.product.service.util.HttpclientUtil;
import com.dalvotix.stubs.EventMessageServiceStub;
import java.math.BigDecimal;
import java.util.*;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.RedisTemplate;

public class PartnerPriceTest extends AbstractServiceTest {
    /**
     * Numeric run marker that hides the base class's U; shop ids and SKU codes built from it keep
     * each run's rows apart.
     */
    static final String U = String.valueOf(System.nanoTime() % 1000000000L);
    @Autowired SyncPriceService syncPriceService;
    @Autowired RedisTemplate redisTemplate;
    /**
     * Records the events the sync emits, so the promotion check can read them back.
     */
    @Autowired EventMessageServiceStub events;
    @Value("${sync_price_url}") String priceUrl;

    private String shop(String tag) {
        // INSERT IGNORE lets every call reuse seller 1 without a duplicate-key failure.
        jdbc.update("INSERT IGNORE INTO seller (pid, name, status) VALUES (1, 'seller1', 1)");
        String pid = "P" + U + tag;
        jdbc.update("INSERT INTO shop (pid, shop_code, shop_name, seller_id, shop_type, status, city_id, open_date)"
                + " VALUES (?, ?, ?, 1, 0, 1, 1, NOW())", pid, "C" + pid, "shop " + pid);
        return pid;
    }

    /** A price change at the source: flag 0 in yuan, flag 11 in cents. */
    private void post(String shop, int flag, String sku, String price, Object... prom) throws Exception {
        Map<String, Object> c = new HashMap<>();
        // Flag 11 sends its amount under unitPrice, every other flag under price; post(a, 11, f,
        // "1250") ends up stored as 12.5.
        c.put("shopId", shop); c.put("flag", flag); c.put("skuCode", sku); c.put(flag == 11 ? "unitPrice" : "price", price);
        if (prom.length > 0) c.put("promDatas", prom[0]);
        // The change map goes as JSON in the single form field changes to the source's changes
        // endpoint.
        HttpclientUtil.getJSONStringByPost(priceUrl + "changes", Collections.singletonMap("changes", JSON.toJSONString(c)));
    }

    private Map<String, Object> serial(String shop, int flag) {
        // queryForMap needs exactly one row, so it fails if the sync wrote no serial row for that
        // shop and flag.
        return jdbc.queryForMap("SELECT serial_id, last_serial_id, status FROM shop_price_serial WHERE shop_id = ? AND flag = ?", shop, flag);
    }

    private String price(String sku, String shop) {
        // Stored SKU codes carry an HY- prefix; stripping trailing zeros turns 12.50 into 12.5 and
        // 10.00 into 10, so prices compare as plain strings.
        return jdbc.queryForObject("SELECT default_price FROM sku_shop_price WHERE sku_code = ? AND shop_id = ?",
                BigDecimal.class, "HY-" + sku, shop).stripTrailingZeros().toPlainString();
    }

    private static void row(Map<String, Object> r, long serialId, long lastSerialId, int status) {
        // The expected values box to Long, Long and Integer, so equality also needs the columns to
        // come back as those types.
        assertEquals(Arrays.asList(serialId, lastSerialId, status), Arrays.asList(r.get("serial_id"), r.get("last_serial_id"), r.get("status")));
    }

    @Test
    public void syncPriceImportsAndAdvancesSerial() throws Exception {
        // Three shops: a gets changes, none gets none, and ahead gets a serial row already past
        // the source.
        String a = shop("a"), none = shop("n"), ahead = shop("h"), x = U + "1", y = U + "2", f = U + "3";
        post(a, 0, x, "12.5");
        post(a, 0, y, "8.8", JSON.parse("{promotionPrice:6.6,promotionNumber:'P" + U + "',startDate:'2024-01-01 00:00:00.0',endDate:'2030-12-31 23:59:59.0'}"));
        // A second change for x: only the later 11.9 must survive.
        post(a, 0, x, "11.9");
        post(a, 11, f, "1250");
        post(ahead, 0, x, "5");
        // Preset row with serial_id 0 and last_serial_id 99, beyond the single change posted for
        // this shop.
        jdbc.update("INSERT INTO shop_price_serial (shop_id, flag, serial_id, last_serial_id, status) VALUES (?, 0, 0, 99, 1)", ahead);
        for (int i = 0; i < 6; i++) shop("q" + i); // more shops than the pool's five threads
        redisTemplate.delete(ShopServiceImpl.ALLSHOPKEY); // the cached shop list must include the new shops
        // Right after this call returns, more than five shops must still hold a syncPriceKey
        // entry.
        syncPriceService.syncPrice(); // asynchronous: flag 11 is synced after flag 0
        // each shop is locked when it is handed to the pool, so a call while it waits skips it
        assertTrue(jdbc.queryForList("SELECT pid FROM shop", String.class).stream().filter(p -> redisTemplate.hasKey("syncPriceKey:" + p)).count() > 5);
        for (String s : Arrays.asList(a, none, ahead)) {
            // Waits up to 300 polls of 100 ms, about 30 seconds, per shop for a flag-11 row with
            // non-zero status; since flag 11 follows flag 0, both are done by then.
            for (int i = 0; jdbc.queryForObject("SELECT COUNT(*) FROM shop_price_serial WHERE shop_id = ? AND flag = 11 AND status <> 0",
                    Integer.class, s) == 0; i++) {
                assertTrue("sync of " + s + " did not finish", i < 300);
                Thread.sleep(100);
            }
        }
        // The three flag-0 changes for a leave serial_id at 0 and last_serial_id at 3; flag 11 had
        // one change.
        row(serial(a, 0), 0, 3, 1);
        row(serial(a, 11), 0, 1, 1);
        // f was posted as 1250 cents under flag 11 and is stored as 12.5.
        assertEquals(Arrays.asList("11.9", "8.8", "12.5"), Arrays.asList(price(x, a), price(y, a), price(f, a))); // cents / 100
        // The promotion attached to y must reach the event stub at 6.6; compareTo ignores scale.
        assertTrue(events.getEvents().stream().anyMatch(e -> ("P" + U).equals(e.get("promotionNumber"))
                && new BigDecimal("6.6").compareTo((BigDecimal) e.get("promotionPrice")) == 0));
        assertEquals(Arrays.asList(4, 4), Arrays.asList(serial(none, 0).get("status"), serial(none, 11).get("status"))); // E404
        // The preset row ends with serial_id raised to 99 and status 3.
        row(serial(ahead, 0), 99, 99, 3); // E416: serial beyond the source's last
        // the next incremental run resumes from lastSerialId; syncPrice_Deprecated names a failed shop
        post(a, 0, x, "10");
        // One new change for a; the report of the deprecated run must contain r0.
        assertTrue(syncPriceService.syncPrice_Deprecated().contains("r0"));
        // This run starts from the previous last_serial_id of 3, so serial_id becomes 3 and
        // last_serial_id 4.
        row(serial(a, 0), 3, 4, 1);
        assertEquals("10", price(x, a));
    }

    @Test
    public void totalSyncAndPriceLookup() throws Exception {
        String s = shop("t"), x = U + "4", y = U + "5", f = U + "6";
        post(s, 0, x, "3"); post(s, 0, y, "4"); post(s, 0, x, "3.5"); post(s, 11, f, "990");
        // Runs synchronously, so the rows are checked without waiting.
        syncPriceService.syncPriceForTotal(s);
        row(serial(s, 0), 0, 2, 1); // pages of x (serial 3) and y (serial 2): the smallest wins
        row(serial(s, 11), 0, 1, 1);
        // 3.5 is x's later change; 990 cents under flag 11 becomes 9.9.
        assertEquals(Arrays.asList("3.5", "4", "9.9"), Arrays.asList(price(x, s), price(y, s), price(f, s)));
        // Codes are comma-separated; the unknown none is dropped, and x and f come back in request
        // order.
        List<MDSkuShopPriceDto> l = syncPriceService.getSyncPrice(s, x + "," + f + ",none");
        assertEquals(Arrays.asList(x, f), Arrays.asList(l.get(0).getSkuCode(), l.get(1).getSkuCode()));
        // compareTo, since the returned scale may differ from that of 9.9.
        assertEquals(0, new BigDecimal("9.9").compareTo(l.get(1).getDefaultPrice()));
        assertTrue(syncPriceService.getSyncPrice(s, "").isEmpty()); // E400
        assertTrue(syncPriceService.getSyncPrice("none" + U, x).isEmpty()); // E404
        post(s, 0, y, "4.2");
        // Syncs only y, so its later 4.2 replaces 4.
        syncPriceService.syncPriceForSkuList(s, y);
        assertEquals("4.2", price(y, s));
    }
}
