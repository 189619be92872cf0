/*
 * Tests SkuManageService. It covers paged sku lists and sku-shop lists filtered by name, status
 * and shop, and status changes by sku, by sku-shop pair and on the sku itself, with their effects
 * on stock rows, price rows and events. It also covers the automatic delisting driven by
 * min_oos_date, and the Solr sku reads. The st helper condenses a sku's stock and price status in
 * one shop into two characters, so a whole state can be compared as a list.
 */
package com.dalvotix.product.sku;

import static org.junit.Assert.*;

import com.dalvotix.product.dto.SkuManageQueryParams;
import com.dalvotix.product.dto.SolrSku;
import com.dalvotix.product.model.Sku;
import com.dalvotix.product.model.SkuShopStock;
import com.dalvotix.product.service.api.SkuManageService;
import java.util.*;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class SkuManageTest extends SkuTestBase {
    @Autowired SkuManageService skuManageService;

    /**
     * Filters by display name only.
     */
    private static SkuManageQueryParams params(String name) {
        SkuManageQueryParams p = new SkuManageQueryParams();
        p.setDisplayName(name);
        return p;
    }

    private static SkuShopStock ss(String sku, String shop) {
        SkuShopStock s = new SkuShopStock();
        s.setSkuCode(sku); s.setShopId(shop);
        return s;
    }

    // stock and price status in the shop, "-" for no row
    private String st(String sku, String shop) {
        // Example: stock status 1 with no price row gives "1-".
        return jdbc.queryForObject("SELECT CONCAT(IFNULL((SELECT status FROM sku_shop_stock WHERE sku_code = ? AND shop_id = ?), '-'),"
                + " IFNULL((SELECT status FROM sku_shop_price WHERE sku_code = ? AND shop_id = ?), '-'))", String.class, sku, shop, sku, shop);
    }

    @Test
    public void skuManageLists() {
        // The per-run name prefix keeps other rows in the table out of the name filter.
        String name = id("mg"), s1 = shop(1), s2 = shop(1);
        String a = sku(id("HY-"), "display_name", name + "a", "seller_id", 1, "status", 1);
        String b = sku(id("HY-"), "display_name", name + "b", "seller_id", 1, "status", 0);
        // a is on sale and priced at 3 in s1, and off sale in s2.
        stock(a, s1, 1); stock(a, s2, 0); price(a, s1, "3", 1);
        SkuManageQueryParams p = params(name);
        p.setRows(1);
        Map<?, ?> m = skuManageService.findSkuManageByPage(p);
        assertEquals(2, m.get("total"));
        // b, created after a, fills the only row of the first page.
        assertEquals(Arrays.asList(b), Arrays.asList(((List<Sku>) m.get("rows")).get(0).getSkuCode()));
        p.setStatus(1);
        // The status filter 1 leaves a alone.
        assertEquals(1, skuManageService.findSkuManageByPage(p).get("total"));
        p.setStatus(null); p.setShopId(s2);
        // The shop filter s2 finds a through its stock row there.
        assertEquals(a, ((List<Sku>) skuManageService.findSkuManageByPage(p).get("rows")).get(0).getSkuCode());
        m = skuManageService.findSkuManageListByPage(params(name)); // one row per sku and shop
        assertEquals(2, m.get("total"));
        Map<String, Object> row = ((List<Map<String, Object>>) m.get("rows")).get(0);
        // The first row is a in s1, on sale.
        assertEquals(Arrays.asList(a, s1, 1), Arrays.asList(row.get("skuCode"), row.get("shopId"), row.get("status")));
        eq("3", row.get("defaultPrice"));
        p = params(name); p.setStatus(0);
        row = ((List<Map<String, Object>>) skuManageService.findSkuManageListByPage(p).get("rows")).get(0);
        // The status 0 filter gives a's row in s2.
        assertEquals(s2, row.get("shopId"));
    }

    @Test
    public void statusOperations() {
        // a and x are basic skus. cb is an HY-CB combination and mall an MA-CB one.
        String s1 = shop(1), s2 = shop(1), a = sku(id("HY-")), x = sku(id("HY-"));
        String cb = sku(id("HY-CB"), "sku_type", 1), mall = sku(id("MA-CB"), "sku_type", 1);
        stock(a, s1, 1); price(a, s1, "3", 1); stock(a, s2, 1);
        stock(x, s1, 1); price(x, s1, "2", 1); stock(x, s2, 0);
        // cb is off sale in both shops, priced only in s1, and holds x.
        stock(cb, s1, 0); stock(cb, s2, 0); price(cb, s1, "5", 0); item(cb, x, "1", "2");
        stock(mall, s1, 0); item(mall, x, "1", "2");
        // The 3 equals a's stock rows in s1 and s2 plus its price row in s1.
        assertEquals(3, skuManageService.statusOperateBySku(Arrays.asList(a), 0)); // delist in every shop
        assertEquals(Arrays.asList("00", "0-"), Arrays.asList(st(a, s1), st(a, s2)));
        // One promotion event per shop.
        assertEquals(2, events("sku-shop-status-change-for-promotion", a).size());
        // listing: the combination only where it and its item (on sale) are; MALL combinations are left alone
        skuManageService.statusOperateBySku(Arrays.asList(a, cb, mall), 1);
        // a is back on sale in both shops. cb is listed only in s1, where x is on sale, and stays
        // off in s2. mall is untouched.
        assertEquals(Arrays.asList("11", "1-", "11", "0-", "0-"), Arrays.asList(st(a, s1), st(a, s2), st(cb, s1), st(cb, s2), st(mall, s1)));
        assertEquals(1, events("sku-shop-status-change-for-promotion", cb).size());
        // Changes the sku's own status column.
        assertEquals(1, skuManageService.statusOperateDefault(Arrays.asList(a), 0));
        assertEquals(0, col("sku", "status", "sku_code = ?", a));
        // per row; listing a combination needs a priced item in that shop
        assertEquals(0, skuManageService.statusOperateBySkuShop(Arrays.asList(ss(cb, s2)), 1));
        // Pricing x in s2 lets cb be listed there.
        price(x, s2, "2", 0);
        // 1 for cb's stock row in s2, plus 2 for a's stock and price rows in s1.
        assertEquals(3, skuManageService.statusOperateBySkuShop(Arrays.asList(ss(cb, s2), ss(a, s1)), 1));
        assertEquals(Arrays.asList("1-", "11"), Arrays.asList(st(cb, s2), st(a, s1)));
        assertEquals(true, events("sku-shop-status-change", cb).get(0).get("doSale"));
        assertEquals(1, events("seller-shop-purchase-change", cb).size());
        Long pid = (Long) col("sku", "pid", "sku_code = ?", a);
        // Skus are addressed by their pid, passed as text.
        assertEquals(1, skuManageService.updateBulk(Arrays.asList(String.valueOf(pid)), 1));
        assertEquals(1, col("sku", "bulk", "sku_code = ?", a));
    }

    @Test
    public void autoDelist() {
        String s = shop(1), a = sku(id("HY-")), b = sku(id("HY-"));
        stock(a, s, 1); price(a, s, "3", 1); stock(b, s, 1);
        // a ran out of stock by yesterday's date, which is due. b's date is tomorrow, which is not
        // due yet.
        jdbc.update("UPDATE sku_shop_stock SET min_oos_date = NOW() - INTERVAL 1 DAY WHERE sku_code = ?", a);
        jdbc.update("UPDATE sku_shop_stock SET min_oos_date = NOW() + INTERVAL 1 DAY WHERE sku_code = ?", b);
        // Other rows in the shared database may also be delisted, so only a lower bound is
        // checked.
        assertTrue(skuManageService.skuAutoDelist() >= 1);
        // a is delisted in both its stock and price rows. b is left alone.
        assertEquals(Arrays.asList("00", "1-"), Arrays.asList(st(a, s), st(b, s)));
        assertEquals(false, events("sku-shop-status-change", a).get(0).get("doSale"));
        assertEquals(0, events("sku-shop-status-change-for-promotion", a).get(0).get("status"));
    }

    @Test
    public void solrSkus() {
        String name = id("solr");
        // Two skus share the name, and only a has a bar code.
        String a = sku(id("HY-"), "display_name", name, "bar_code", "690");
        sku(id("HY-"), "display_name", name);
        SkuManageQueryParams p = params(name);
        p.setRows(1); p.setPagination(false);
        List<SolrSku> page = skuManageService.findSolrSkuByPage(p); // paged whatever the caller set
        assertEquals(1, page.size());
        assertEquals(Arrays.asList(a, name, "690"), Arrays.asList(page.get(0).getSkuCode(), page.get(0).getDisplayName(), page.get(0).getBarCode()));
        // The call itself switched pagination on in p.
        assertTrue(p.isPagination());
        // Both skus come back even though p pages one row at a time.
        assertEquals(2, skuManageService.findSolrSku(p).size());
        // Compared with a count of every row in the sku table.
        assertEquals(jdbc.queryForObject("SELECT COUNT(*) FROM sku", Integer.class).intValue(), skuManageService.countSolrSku());
    }
}
