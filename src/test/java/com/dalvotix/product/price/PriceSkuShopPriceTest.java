/*
 * Tests SkuShopPriceService: real-time prices and vendors for plain, PLU and combination skus, the
 * count of price rows per shop, importing prices from MDSkuShopPriceDto, and plain lookups by
 * code. The import test covers the upsert, the vendor copy, event and skip rules. Rows come from
 * the PriceRowsTest helpers. The import test also reads rows back through jdbc and compares the
 * events recorded by EventMessageServiceStub. It changes a ConfigManager property through
 * reflection and restores it in a finally block.
 */
package com.dalvotix.product.price;

import static org.junit.Assert.*;

import com.dalvotix.common.config.ConfigManager;
import com.dalvotix.product.dto.MDSkuShopPriceDto;
import com.dalvotix.product.service.api.SkuShopPriceService;
import com.dalvotix.stubs.EventMessageServiceStub;
import java.math.BigDecimal;
import java.util.*;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.util.ReflectionTestUtils;

public class PriceSkuShopPriceTest extends PriceRowsTest {
    @Autowired SkuShopPriceService priceService;
    @Autowired EventMessageServiceStub events;

    @Test
    public void realTimePriceVendorAndCount() {
        // a is plain, with vendor V1 and cost 6. p has bar code type 3, default price 9 and yh
        // price 8. n has no price row. c holds 1 p and 2 a with auto update on. c2 holds 1 a with
        // auto update off.
        String s = shop(1, null, 0), a = id("HY-"), p = id("HY-"), n = id("HY-"), c = id("HY-CB"), c2 = id("HY-CB");
        sku(a, 1, 0, "1", 0); sku(p, 1, 0, "3", 0); sku(n, 1, 0, "1", 0); sku(c, 1, 1, "1", 0); sku(c2, 1, 1, "1", 0);
        price(a, s, "10", null, "V1", "6", "0");
        price(p, s, "9", "8", null, null, "0");
        price(c, s, "99", null, null, null, "0");
        price(c2, s, "77", null, null, null, "0");
        item(c, p, "1"); item(c, a, "2"); item(c2, a, "1");
        stock(c, s, 1, 1); stock(c2, s, 1, 0);
        eq("10", priceService.realTimePrice(a, s));
        eq("8", priceService.realTimePrice(p, s)); // PLU (bar code type 3) of HYD: yhPrice
        assertNull(priceService.realTimePrice(n, s));
        eq("28", priceService.realTimePrice(c, s)); // auto update: 1 x 8 + 2 x 10
        eq("77", priceService.realTimePrice(c2, s)); // no auto update: stored price
        // The list repeats a and includes the unpriced n, so the result has exactly the keys a and
        // p.
        Map<String, BigDecimal> batch = priceService.realTimePriceBatch(Arrays.asList(a, n, p, a), s);
        assertEquals(new HashSet<>(Arrays.asList(a, p)), batch.keySet());
        assertTrue(priceService.realTimePriceBatch(Arrays.asList(id("HY-")), "").isEmpty()); // unknown sku, no shop
        assertEquals("V1", priceService.getSkuVendor(a, s));
        assertEquals("V1", priceService.getSkuVendor(c, s)); // first sub-sku with a vendor
        assertNull(priceService.getSkuVendor(n, s));
        // s holds four price rows, for a, p, c and c2. n has none.
        assertEquals(Long.valueOf(4), priceService.countByShop(s));
    }

    /**
     * Sets only code, shop and default price. A null price text gives a null price.
     */
    private MDSkuShopPriceDto dto(String code, String shop, String price) {
        MDSkuShopPriceDto d = new MDSkuShopPriceDto();
        d.setSkuCode(code); d.setShopId(shop); d.setDefaultPrice(d(price));
        return d;
    }

    private Map<String, Object> row(String sku, String shop) {
        return jdbc.queryForMap("SELECT * FROM sku_shop_price WHERE sku_code = ? AND shop_id = ?", sku, shop);
    }

    @Test
    public void importPriceUpserts() {
        // m and plu are bare digits. The dtos and the g_sku_vendor row use the bare code, while
        // the rows checked afterwards sit under "HY-" plus the code.
        String s = shop(1, null, 0), m = id(""), plu = id("");
        sku("HY-" + m, 1, 0, "1", 0); sku("HY-" + plu, 1, 0, "3", 0);
        // The vendor row (vendor V1, cost 5) is where the import takes vendor and cost from when
        // it inserts.
        jdbc.update("INSERT INTO g_sku_vendor (sku_code, shop_id, vendor, status, app_flag, run_type, cost_tax_rate, cost)"
                + " VALUES (?, ?, 'V1', '2', 'A', 'R', 0.13, 5)", m, s);
        // No price row exists yet, so this import inserts one, and the result is 1.
        assertEquals(1, priceService.importPrice(dto(m, s, "12.5")));
        Map<String, Object> r = row("HY-" + m, s);
        assertEquals("V1", r.get("vendor")); eq("5", (BigDecimal) r.get("cost")); eq("12.5", (BigDecimal) r.get("default_price"));
        assertEquals(1, r.get("status"));
        Map<String, Object> st = jdbc.queryForMap("SELECT * FROM sku_shop_stock WHERE sku_code = ? AND shop_id = ?", "HY-" + m, s);
        assertEquals(1, st.get("auto_hide")); // HYD sku: auto hide
        // update: vendor data is not copied again once the row has a cost
        jdbc.update("UPDATE g_sku_vendor SET vendor = 'V2' WHERE sku_code = ?", m);
        // The event count before the update lets the test detect whether a message was sent.
        int before = events.getEvents().size();
        assertEquals(1, priceService.importPrice(dto(m, s, "13")));
        assertEquals(before, events.getEvents().size()); // price changed, no promotion: no message
        r = row("HY-" + m, s);
        eq("13", (BigDecimal) r.get("default_price")); assertEquals("V1", r.get("vendor"));
        // The same price 13 is imported again.
        assertEquals(1, priceService.importPrice(dto(m, s, "13")));
        Map<String, Object> ev = events.getEvents().get(events.getEvents().size() - 1);
        assertEquals("ecc-promotion-price-with-status", ev.get("definitionId"));
        assertEquals(-1, ev.get("status")); eq("-1", (BigDecimal) ev.get("promotionPrice")); // same price: promotion cancelled
        // Three imports of m still leave one price row, so each import after the first updated
        // that row.
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM sku_shop_price WHERE sku_code = ?", Integer.class, "HY-" + m).intValue());
        // PLU price also sets yhPrice; zero prices and unknown shops import nothing
        assertEquals(1, priceService.importPriceList(Arrays.asList(dto(plu, s, "7"), dto(m, s, "0"), dto(m, "nowhere", "3"))));
        // plu has bar code type 3, so its imported 7 also lands in yh_price.
        eq("7", (BigDecimal) row("HY-" + plu, s).get("yh_price"));
        // The skipped zero price leaves m at 13.
        eq("13", (BigDecimal) row("HY-" + m, s).get("default_price"));
        // shops listed in sync-price-shop are skipped, a longer id that contains s is no listing of s
        Properties config = (Properties) ReflectionTestUtils.getField(ConfigManager.getInstance(), "props");
        // The list holds s followed by "0" and by "1", not s itself, so the import below still
        // applies and returns 1.
        config.setProperty("PRODUCT_CENTER.sync-price-shop", s + "0," + s + "1");
        try {
            assertEquals(1, priceService.importPriceList(Arrays.asList(dto(m, s, "14"))));
        } finally {
            // Set back to empty so the setting does not reach later tests.
            config.setProperty("PRODUCT_CENTER.sync-price-shop", "");
        }
    }

    @Test
    public void priceReads() {
        // The HY- and MA- codes share the digits m. base is a CS- seller code, and comb is a
        // combination of seller 4.
        String s = shop(1, null, 0), s2 = shop(4, null, 0), m = id(""), base = "CS-" + m, comb = id("CS-CB");
        // These price rows have no matching sku rows.
        price("HY-" + m, s, "4", null, null, null, "0"); price("MA-" + m, s, "5", null, null, null, "0");
        // BigDecimal.equals compares scale, so the stored value has to be matched as "4.0000", not
        // "4".
        assertEquals(d("4.0000"), priceService.selectSkuShopPrice("HY-" + m, s).getDefaultPrice());
        // Both price rows contain m in their sku code.
        assertEquals(2, priceService.selectLikeSkuCode(m).size());
        // Given the same digits under another prefix, BR-, it returns both codes that share the
        // digits, HY- first and then MA-.
        assertEquals(Arrays.asList("HY-" + m, "MA-" + m), priceService.selectAllSellerSkuCode("BR-" + m));
        // comb's seller_sku_code is base, which links it to the lookup below.
        jdbc.update("INSERT INTO sku (sku_code, seller_sku_code, seller_id, sku_type, status) VALUES (?, ?, 4, 1, 0)", comb, base);
        price(comb, s2, "1", null, null, null, "0"); price(comb, s, "1", null, null, null, "0");
        // comb is priced in s and s2, and both shops are found through base.
        assertEquals(new HashSet<>(Arrays.asList(s, s2)), new HashSet<>(priceService.getCsxCombineSkuShopId(base)));
        assertTrue(priceService.getCsxCombineSkuShopId("CS-none").isEmpty());
    }
}
