/*
 * Tests of cost-change handling, buyer assignment by category, and shop stock snapshots, building
 * on the row helpers of PriceRowsTest. Cost changes are sent with a shop code formed as C plus the
 * shop id and land in sku_shop_cost under the platform code. A batch step then moves the current
 * cost onto price rows and sets statuses on the cost rows. Snapshots are imported, read back by
 * sku and shop code, and cleared.
 */
package com.dalvotix.product.price;

import static org.junit.Assert.*;

import com.dalvotix.product.model.ShopStockSnap;
import com.dalvotix.product.service.api.ShopStockSnapService;
import com.dalvotix.product.service.api.SkuShopCostService;
import java.math.BigDecimal;
import java.util.*;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;

public class PriceCostSnapTest extends PriceRowsTest {
    @Autowired SkuShopCostService costService;
    @Autowired ShopStockSnapService snapService;
    @Autowired RedisTemplate redisTemplate;

    /**
     * Reads the single cost row for a sku, shop and begin date; queryForMap fails if none or
     * several match.
     */
    private Map<String, Object> cost(String sku, String shop, Date begin) {
        return jdbc.queryForMap("SELECT * FROM sku_shop_cost WHERE sku_code = ? AND shop_id = ? AND begin_date = ?", sku, shop, begin);
    }

    /**
     * Shifts the current time by n whole days. The long literal keeps n × 86400000 from
     * overflowing int, which would happen beyond about 24 days.
     */
    private Date days(int n) { return new Date(System.currentTimeMillis() + n * 86400000L); }

    @Test
    public void costChangeAndCostToPrice() {
        // m gets costs at three dates and noPrice at two, all in one seller-1 shop.
        String s = shop(1, null, 0), m = id(""), noPrice = id("");
        Date old = days(-10), cur = days(-1), later = days(5);
        costService.onSkuShopCostChange(m, "C" + s, old, d("4"), null);
        Map<String, Object> r = cost("HY-" + m, s, old); // keyed by the platform code of the shop's seller
        eq("4", (BigDecimal) r.get("cost"));
        jdbc.update("UPDATE sku_shop_cost SET status = 0 WHERE pid = ?", r.get("pid"));
        costService.onSkuShopCostChange(m, "C" + s, old, d("4.5"), d("4")); // same key: overwritten, status back to 1
        r = cost("HY-" + m, s, old);
        eq("4.5", (BigDecimal) r.get("cost")); assertEquals(1, r.get("status"));
        costService.onSkuShopCostChange(m, "C" + s, cur, d("6"), d("4.5"));
        costService.onSkuShopCostChange(m, "C" + s, later, d("9"), d("6"));
        costService.onSkuShopCostChange(m, "C" + s, days(-2), d("0"), null); // not above zero: ignored
        costService.onSkuShopCostChange(m, "nowhere", days(-2), d("3"), null); // unknown shop code: ignored
        costService.onSkuShopCostChange(noPrice, "C" + s, old, d("1"), null);
        costService.onSkuShopCostChange(noPrice, "C" + s, cur, d("2"), null);
        // Five rows: three for m and two for noPrice; the zero cost and the unknown shop added
        // none.
        assertEquals(5, jdbc.queryForObject("SELECT COUNT(*) FROM sku_shop_cost WHERE shop_id = ?", Integer.class, s).intValue());
        price("HY-" + m, s, "10", null, null, null, "0");
        // The batch needs m's price row, which is added only now, just before the call.
        assertTrue(costService.updateSkuShopCost() >= 1);
        // the latest begun cost goes onto the price row; earlier ones are invalidated, a future one waits
        eq("6", (BigDecimal) jdbc.queryForMap("SELECT cost FROM sku_shop_price WHERE sku_code = ? AND shop_id = ?", "HY-" + m, s).get("cost"));
        assertEquals(Arrays.asList(0, 1, 1), Arrays.asList(cost("HY-" + m, s, old).get("status"),
                cost("HY-" + m, s, cur).get("status"), cost("HY-" + m, s, later).get("status")));
        // no price row: nothing updated, earlier costs marked not handled
        assertEquals(Arrays.asList(2, 1), Arrays.asList(cost("HY-" + noPrice, s, old).get("status"), cost("HY-" + noPrice, s, cur).get("status")));
    }

    @Test
    public void sellerShopPurchaseFromCategory() {
        // a's category is eight characters whose first four are cat. shortCat's category is cat
        // itself, the key mapped to a buyer.
        String s = shop(1, null, 0), a = id("HY-"), shortCat = id("HY-"), cat = U.substring(U.length() - 4);
        sku(a, 1, 0, "1", 0); sku(shortCat, 1, 0, "1", 0);
        jdbc.update("UPDATE sku SET category_id = ? WHERE sku_code = ?", cat + "5678", a);
        jdbc.update("UPDATE sku SET category_id = ? WHERE sku_code = ?", cat, shortCat);
        jdbc.update("INSERT INTO category_purchase (category_id, purchase_id) VALUES (?, ?)", cat, "P" + U);
        // INSERT IGNORE lets reruns pass when the code row already exists.
        jdbc.update("INSERT IGNORE INTO g_code_table (code_id, code_value, code_text) VALUES ('WEKGR', ?, 'buyer')", "P" + U);
        // Removes any Redis entries under these keys left by earlier runs before the service is
        // called.
        redisTemplate.delete("CategoryPurchaseServiceImpl_CATEGORYPURCHASE:" + cat);
        redisTemplate.delete("gcodetablelist_codeid:WEKGR");
        costService.onSellerShopPurchaseChange(shortCat, s); // category of four characters: nothing
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM seller_shop_purchase WHERE shop_id = ?", Integer.class, s).intValue());
        // With the eight-character category, the buyer mapped to its first four characters is
        // recorded for the shop.
        costService.onSellerShopPurchaseChange(a, s);
        Map<String, Object> r = jdbc.queryForMap("SELECT * FROM seller_shop_purchase WHERE shop_id = ?", s);
        assertEquals("P" + U, r.get("purchase_id")); assertEquals("buyer", r.get("purchase_name"));
        // The seller id recorded is that of the shop.
        assertEquals(1L, r.get("seller_id"));
    }

    private ShopStockSnap snap(String sku, String shop, String qty) {
        ShopStockSnap x = new ShopStockSnap();
        x.setSkuCode(sku); x.setShopCode(shop); x.setQty(d(qty));
        return x;
    }

    @Test
    public void shopStockSnapshots() {
        String a = id("HY-"), b = id("HY-"), shop = id("C");
        // A null import counts zero, and three entries count three even though two share a key.
        assertEquals(0, snapService.importShopStockSnapList(null));
        assertEquals(3, snapService.importShopStockSnapList(Arrays.asList(snap(a, shop, "1"), snap(b, shop, "2"), snap(a, shop, "3"))));
        eq("3", snapService.getShopStockSnap(a, shop).getQty()); // the repeated key updated the row
        eq("2", snapService.getShopStockSnap(b, shop).getQty());
        // After clearing, the lookup returns null.
        snapService.cleanAllShopStockSnap();
        assertNull(snapService.getShopStockSnap(a, shop));
    }
}
