/*
 * Checks batch-level stock rows and stock alarm paging. The batch test writes rows keyed by sku,
 * shop and batch, then reads them by key, through a probe, and as quantity sums for a sku and for
 * its "-L" expiry sku. The alarm test seeds stock rows in two shops through the base helpers. It
 * then pages through one shop's alarms and the per-shop alarm counts.
 */
package com.dalvotix.product.stock;

import static org.junit.Assert.*;

import com.dalvotix.product.dto.StockAlarmQueryParams;
import com.dalvotix.product.model.SkuShopStockBatch;
import com.dalvotix.product.service.api.SkuShopStockAlarmService;
import com.dalvotix.product.service.api.SkuShopStockBatchService;
import java.math.BigDecimal;
import java.util.*;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class StockBatchAlarmTest extends StockBaseTest {
    @Autowired SkuShopStockBatchService batchService;
    @Autowired SkuShopStockAlarmService alarmService;

    SkuShopStockBatch batch(String sku, String shop, String batch, int qty) {
        SkuShopStockBatch b = new SkuShopStockBatch();
        b.setSkuCode(sku); b.setShopId(shop); b.setBatch(batch); b.setQty(new BigDecimal(qty));
        return b;
    }

    @Test
    public void batches() {
        // s is only an id: batch rows need no shop row.
        String s = id("ST"), a = id("HY-");
        assertEquals(1, batchService.insert(batch(a, s, "B1", 3)));
        batchService.insert(batch(a, s, "B2", 4));
        batchService.insert(batch(a + "-L", s, "B3", 2));
        assertEquals(1, batchService.updateByUniqueKey(batch(a, s, "B1", 5)));
        eq(5, batchService.selectByUniqueKey(a, s, "B1").getQty());
        assertNull(batchService.selectByUniqueKey(a, s, "B9"));
        SkuShopStockBatch probe = new SkuShopStockBatch();
        probe.setSkuCode(a);
        assertEquals(2, batchService.selectSkuShopStockBatchList(probe).size());
        // B1 updated to 5 plus B2's 4 gives 9; the "-L" batch of 2 is left out of this sum.
        eq(9, batchService.sumQtyForNormalSku(a, s).getQty());
        eq(9, batchService.sumQtyForNormalSkuFromSlave(a, s).getQty());
        eq(2, batchService.sumQtyForProInsuranceSku(a, s).getQty()); // its expiry sku, code plus -L
        eq(2, batchService.sumQtyForProInsuranceSkuFromSlave(a, s).getQty());
        // A shop with no batches gives null, not a zero sum.
        assertNull(batchService.sumQtyForNormalSku(a, id("ST")));
        try {
            batchService.insert(batch(a, s, "B1", 1));
            fail(); // unique on sku, shop and batch
        } catch (RuntimeException e) {
            eq(5, batchService.selectByUniqueKey(a, s, "B1").getQty());
        }
    }

    @Test
    public void alarms() {
        String s = shop(1, null, null), s2 = shop(1, null, null), a = sku(id("HY-"), 1, 0), b = sku(id("HY-"), 1, 0), c = sku(id("HY-"), 1, 0);
        stock(a, s, "onsale_qty", 5, "freeze_qty", 2, "safe_qty", 3, "status", 1); // online 3 <= safe 3
        stock(b, s, "onsale_qty", 0, "status", 1);
        stock(c, s, "onsale_qty", 9, "safe_qty", 3, "status", 1); // enough
        stock(a, s2, "onsale_qty", 0, "reserved_qty", -10000000, "status", 1); // unlimited stock
        stock(b, s2, "onsale_qty", 0, "status", 0); // off sale
        // Shop s has two alarms, a and b. In s2 one row is unlimited and one is off sale, so s2
        // has none.
        StockAlarmQueryParams q = new StockAlarmQueryParams();
        q.setShopId(s); q.setRows(1);
        Map page = alarmService.findStockAlarmByPage(q);
        assertEquals(2, page.get("total"));
        List<Map<String, Object>> rows = (List<Map<String, Object>>) page.get("rows");
        assertEquals(1, rows.size());
        q.setPage(2);
        rows.addAll((List<Map<String, Object>>) alarmService.findStockAlarmByPage(q).get("rows"));
        // With one row per page, pages 1 and 2 each hold one alarm; the order is not checked, only
        // the set.
        assertEquals(new HashSet<>(Arrays.asList(a, b)), new HashSet<>(Arrays.asList(rows.get(0).get("skuCode"), rows.get(1).get("skuCode"))));
        q.setPage(1); q.setSkuCode(a);
        Map<String, Object> row = ((List<Map<String, Object>>) alarmService.findStockAlarmByPage(q).get("rows")).get(0);
        // shopName equals the pid because shop() uses the pid as the shop name.
        eq(3, row.get("onlineQty")); assertEquals("name " + a, row.get("skuName")); assertEquals(s, row.get("shopName"));
        q.setSkuCode(null);
        Map shops = alarmService.findStockShopAlarmByPage(q);
        assertEquals(1, shops.get("total"));
        // Only shop s has alarms, and its count is 2, for a and b.
        eq(2, ((List<Map<String, Object>>) shops.get("rows")).get(0).get("alarmCount"));
        q.setShopId(s2);
        assertEquals(0, alarmService.findStockShopAlarmByPage(q).get("total"));
    }
}
