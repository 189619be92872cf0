/*
 * Tests of combine skus, which are built from sub-skus with quantities, using the sku, price,
 * stock and item helpers of the inherited PriceRowsTest. They cover real-time pricing, finding a
 * single-item combine for a bulk sku, copying combines between shops, creating combines from
 * imported rows, and updating their sub-sku prices. Results are checked by counting rows through
 * jdbc, and several calls report their outcome in a message the tests match in part.
 */
package com.dalvotix.product.price;

import static org.junit.Assert.*;

import com.dalvotix.product.dto.CombineSkuPriceDto;
import com.dalvotix.product.dto.SkuCopyDto;
import com.dalvotix.product.service.api.CombineSkuService;
import com.dalvotix.product.service.api.SkuService;
import java.util.*;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class PriceCombineTest extends PriceRowsTest {
    @Autowired CombineSkuService combineSkuService;
    @Autowired SkuService skuService;

    /**
     * Counts rows for a query and returns the Integer, which callers compare as an int.
     */
    private int count(String sql, Object... args) {
        return jdbc.queryForObject(sql, Integer.class, args);
    }

    @Test
    public void combinePriceFromSubSkus() {
        // Two HY-CB combines share the same parts, two of a and one of b, and only c2 gets a stock
        // row.
        String s = shop(1, null, 0), a = id("HY-"), b = id("HY-"), c = id("HY-CB"), c2 = id("HY-CB");
        sku(a, 1, 0, "1", 0); sku(b, 1, 0, "1", 0); sku(c, 1, 1, "1", 0); sku(c2, 1, 1, "1", 0);
        price(a, s, "3.5", null, null, "2", "0"); price(b, s, "5", null, null, "3", "0");
        price(c, s, "20", null, null, null, "0"); price(c2, s, "20", null, null, null, "0");
        item(c, a, "2"); item(c, b, "1"); item(c2, a, "2"); item(c2, b, "1");
        stock(c2, s, 1, 1);
        CombineSkuPriceDto dto = combineSkuService.realTimePrice(c, s);
        // c keeps its own price 20. Market price 12 = 2 × 3.5 + 1 × 5, and cost 7 = 2 × 2 + 1 × 3,
        // so the sixth price argument serves as cost here.
        eq("20", dto.getPrice()); eq("12", dto.getMarketPrice()); eq("7", dto.getCost());
        assertEquals(2, dto.getSubSkuList().size());
        // c2 differs from c only by its stock row.
        eq("12", combineSkuService.realTimePrice(c2, s).getPrice()); // auto update price: sum of the parts
        eq("3.5", combineSkuService.realTimePrice(a, s).getPrice()); // a plain sku: its own price
    }

    @Test
    public void singleCombineOfBulkSku() {
        // Four combines each use the bulk sku, in quantities 2, 0.5, 0.25 and 0.1; k4 also holds
        // own.
        String s = shop(1, null, 0), bulk = id("HY-"), own = id("HY-"), k1 = id("HY-CB"), k2 = id("HY-CB"), k3 = id("HY-CB"), k4 = id("HY-CB");
        item(k1, bulk, "2"); item(k2, bulk, "0.5"); item(k3, bulk, "0.25"); item(k4, bulk, "0.1"); item(k4, own, "1");
        for (String k : Arrays.asList(k1, k2, k3, k4)) price(k, s, "1", null, null, null, "0");
        jdbc.update("UPDATE sku_shop_price SET status = 0 WHERE sku_code = ?", k3);
        // single-item candidates on sale: the smallest quantity wins; k3 is off sale, k4 has two items
        assertEquals(k2, combineSkuService.findSingleCombineByBasicSku(bulk, s));
        // Once own has a price row in the shop, it is returned as its own single combine. A fresh
        // code with no rows yields null.
        price(own, s, "2", null, null, null, "0");
        assertEquals(own, combineSkuService.findSingleCombineByBasicSku(own, s));
        assertNull(combineSkuService.findSingleCombineByBasicSku(id("HY-"), s));
    }

    @Test
    public void copyCombineSku() {
        String from = shop(1, null, 0), to = shop(1, null, 0), t2 = shop(1, null, 0), c = id("HY-CB"), half = id("HY-CB");
        // In the source shop, c has both price and stock rows, while half has only a price row.
        price(c, from, "9", null, null, null, "0"); stock(c, from, 1, 0);
        price(half, from, "9", null, null, null, "0");
        assertTrue(skuService.copyCombineSku(Arrays.asList(c), from, to).getMessage().contains("复制1个"));
        // The copy brings c's stock row, and its price row with default_price 9, into the target
        // shop.
        assertEquals(1, count("SELECT COUNT(*) FROM sku_shop_stock WHERE sku_code = ? AND shop_id = ?", c, to));
        assertEquals(1, count("SELECT COUNT(*) FROM sku_shop_price WHERE sku_code = ? AND shop_id = ? AND default_price = 9", c, to));
        try { // price without stock: the counts differ and the whole copy rolls back
            skuService.copyCombineSku(Arrays.asList(half), from, to);
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getMessage().contains("复制组合码失败"));
        }
        // Nothing of half reached the target shop.
        assertEquals(0, count("SELECT COUNT(*) FROM sku_shop_price WHERE sku_code = ? AND shop_id = ?", half, to));
        SkuCopyDto dto = new SkuCopyDto();
        // The DTO form copies one sku to several shops, and the null element in the list does not
        // fail the call.
        dto.setSkuCode(c); dto.setFromShopId(from); dto.setToShopIds(Arrays.asList(to, t2));
        // to already has the sku and adds nothing; t2 gets one row
        assertTrue(skuService.copyCombineSku(Arrays.asList(dto, null)).getMessage().contains("复制1个"));
        assertEquals(1, count("SELECT COUNT(*) FROM sku_shop_stock WHERE sku_code = ? AND shop_id = ?", c, t2));
    }

    @Test
    public void exportCombineSkuAndPrices() {
        // The export row references a in quantity 2 at price 3.5 and names both shops
        // comma-separated.
        String s1 = shop(1, null, 0), s2 = shop(1, null, 0), a = id("HY-"), name = id("combo ");
        sku(a, 1, 0, "1", 1);
        Map<String, String> row = new HashMap<>();
        row.put("组合商品名称", name); row.put("无限库存", "1"); row.put("联营商", "SUP");
        row.put("基础商品编号1", a); row.put("商品数量1", "2"); row.put("商品售价1", "3.5");
        assertTrue(skuService.exportCombineSku("1", s1 + "," + s2, Arrays.asList(row), 2).getMessage().contains("1个"));
        Map<String, Object> sku = jdbc.queryForMap("SELECT * FROM sku WHERE display_name = ?", name);
        String c = (String) sku.get("sku_code");
        assertTrue(c.startsWith("HY-CB"));
        assertEquals(1, sku.get("sku_type")); assertEquals(1, sku.get("expiration")); // expiration from the part
        // Each of the two shops gets a price row with status 0 and default_price 0.
        assertEquals(2, count("SELECT COUNT(*) FROM sku_shop_price WHERE sku_code = ? AND status = 0 AND default_price = 0", c));
        assertEquals(1, count("SELECT COUNT(*) FROM combine_sku_item WHERE combine_sku_code = ? AND qty = 2", c));
        // Changing that row's value from 1 to 3 makes the next export fail with a message naming
        // row 1.
        row.put("无限库存", "3");
        try {
            skuService.exportCombineSku("1", s1, Arrays.asList(row), 2);
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getMessage().contains("第[1]行"));
        }
        // p sets a's price inside c to 4, and bad is the same row under an unknown combine code.
        Map<String, String> p = new HashMap<>();
        p.put("组合商品编号", c); p.put("基础商品编号1", a); p.put("商品售价1", "4");
        Map<String, String> bad = new HashMap<>(p);
        bad.put("组合商品编号", id("HY-CB"));
        // Reading the sub-sku prices before the export lets the reads after it show 4 only if the
        // kept prices were replaced.
        eq("3.5", combineSkuService.realTimePrice(c, s1).getSubSkuList().get(0).getPrice());
        eq("3.5", combineSkuService.getSubSkuList(c).get(0).getPrice());
        String msg = skuService.exportCombineSkuPrice(Arrays.asList(p, bad), 1, "tester").getMessage();
        // The message reports one success and a failure at row 2, and is shown if the assertion
        // fails.
        assertTrue(msg, msg.contains("1个") && msg.contains("第[2]行"));
        assertEquals(1, count("SELECT COUNT(*) FROM combine_sku_item WHERE combine_sku_code = ? AND price = 4", c));
        eq("4", combineSkuService.realTimePrice(c, s1).getSubSkuList().get(0).getPrice()); // the cached prices are dropped
        eq("4", combineSkuService.getSubSkuList(c).get(0).getPrice());
    }

    @Test
    public void createCsxCombineSku() {
        // Two seller-4 shops; base has price 10 and stock in s1 only, and none has no price row.
        String s1 = shop(4, null, 0), s2 = shop(4, null, 0), base = id("CS-"), none = id("CS-");
        sku(base, 4, 0, "1", 0); sku(none, 4, 0, "1", 0);
        price(base, s1, "10", null, null, null, "0"); stock(base, s1, 1, 0);
        // A LinkedHashMap keeps the entries in insertion order.
        Map<String, String> map = new LinkedHashMap<>();
        map.put(base, s1 + "," + s2); map.put(none, s1); // none has no price row: skipped
        map.put(id("CS-"), s1); // no such sku: skipped
        assertTrue(skuService.createCsxCombineSku(map, "tester").getMessage().contains("1个"));
        // The new combine is found through its seller_sku_code, which holds the base code. It gets
        // a CS-CB code and a fixed unit.
        Map<String, Object> sku = jdbc.queryForMap("SELECT * FROM sku WHERE seller_sku_code = ? AND sku_type = 1", base);
        String c = (String) sku.get("sku_code");
        assertTrue(c.startsWith("CS-CB")); assertEquals("斤", sku.get("unit"));
        // One item holds half the base quantity, priced 5 = 10 × 0.5.
        assertEquals(1, count("SELECT COUNT(*) FROM combine_sku_item WHERE combine_sku_code = ? AND qty = 0.5 AND price = 5", c));
        // Price rows are made in both listed shops, although base is priced only in s1.
        assertEquals(2, count("SELECT COUNT(*) FROM sku_shop_price WHERE sku_code = ? AND shop_id IN (?, ?)", c, s1, s2));
    }
}
