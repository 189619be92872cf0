/*
 * Exercises CombineSkuService on combination skus (sku_type 1) built with SkuTestBase helpers.
 * Saving, updating and deleting items recomputes the combination's stored price, which the checks
 * show to be the sum of qty times price over its items. The test also covers reading sub-sku
 * lists, recomputing after a basic sku's item price changes, and the paged list and export of
 * combination items.
 */
package com.dalvotix.product.sku;

import static org.junit.Assert.*;

import com.dalvotix.product.dto.*;
import com.dalvotix.product.service.api.CombineSkuService;
import java.math.BigDecimal;
import java.util.*;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class SkuCombineTest extends SkuTestBase {
    @Autowired CombineSkuService combineSkuService;

    /**
     * The dto has no pid, so saveItem inserts it.
     */
    private static CombineSkuItemDto dto(String combine, String sku, String qty, String price) {
        CombineSkuItemDto d = new CombineSkuItemDto();
        d.setCombineSkuCode(combine); d.setSkuCode(sku); d.setQty(new BigDecimal(qty)); d.setPrice(new BigDecimal(price));
        return d;
    }

    private Object price(String sku) { return col("sku", "price", "sku_code = ?", sku); }

    @Test
    public void saveAndDeleteItems() {
        // The display names A and B fix the expected order of the sub lists below.
        String a = sku(id("HY-"), "sku_type", 0, "display_name", "A"), b = sku(id("HY-"), "sku_type", 0, "display_name", "B");
        String cb = sku(id("HY-CB"), "sku_type", 1), cb2 = sku(id("HY-CB"), "sku_type", 1);
        CombineSkuItemDto d = dto(cb, a, "2", "3");
        assertEquals(1, combineSkuService.saveItem(d)); // insert; the combination's total is recomputed
        // 2 x 3 = 6.
        eq("6", price(cb));
        Map<String, Object> row = jdbc.queryForMap("SELECT * FROM combine_sku_item WHERE combine_sku_code = ?", cb);
        assertEquals("b2c", row.get("create_by"));
        // With the stored pid set, the next save updates the row. qty 3 gives 3 x 3 = 9.
        d.setPid((Long) row.get("pid")); d.setQty(new BigDecimal("3"));
        assertEquals(1, combineSkuService.saveItem(d)); // a pid: update
        eq("9", price(cb));
        combineSkuService.saveItem(dto(cb, b, "1", "1.5"));
        combineSkuService.saveItem(dto(cb2, b, "2", "1"));
        // cb is 3 x 3 + 1 x 1.5 = 10.5. cb2 is 2 x 1 = 2.
        eq("10.5", price(cb)); eq("2", price(cb2));
        assertEquals(0, combineSkuService.saveItem(dto(id("HY-CB"), a, "1", "1"))); // no such combination sku
        assertEquals(0, combineSkuService.saveItem(dto(a, b, "1", "1"))); // a basic sku is no combination
        List<CombineSkuItemDto> subs = combineSkuService.getSubSkuList(cb);
        // A comes first, and it carries the updated qty of 3.
        assertEquals(Arrays.asList("A", "B"), Arrays.asList(subs.get(0).getSkuName(), subs.get(1).getSkuName()));
        eq("3", subs.get(0).getQty());
        // The unknown code is dropped. The two combinations come back in the order asked, each
        // with its own items.
        List<CombineSkuDto> all = combineSkuService.getSubSkuListBySkuCodes(Arrays.asList(cb, cb2, id("none")));
        assertEquals(2, all.size());
        assertEquals(cb, all.get(0).getSkuCode()); assertEquals(2, all.get(0).getSubSkuList().size());
        assertEquals("B", all.get(0).getSubSkuList().get(1).getSkuName());
        assertEquals(cb2, all.get(1).getSkuCode()); assertEquals(b, all.get(1).getSubSkuList().get(0).getSkuCode());
        // Deleting a's item leaves b's 1 x 1.5.
        assertEquals(1, combineSkuService.delItem(d.getPid()));
        eq("1.5", price(cb));
        // a changed basic sku: every combination holding it is recomputed
        jdbc.update("UPDATE combine_sku_item SET price = 4 WHERE sku_code = ?", b);
        combineSkuService.updateCombineSkuByBasicSkyCode(b);
        // cb becomes 1 x 4 = 4, and cb2 becomes 2 x 4 = 8.
        eq("4", price(cb)); eq("8", price(cb2));
    }

    @Test
    public void combineListAndExport() {
        String name = id("combo"), s = shop(1), a = sku(id("HY-"), "display_name", "A"), b = sku(id("HY-"), "display_name", "B");
        String c1 = sku(id("HY-CB"), "sku_type", 1, "display_name", name + "1", "seller_id", 1);
        String c2 = sku(id("HY-CB"), "sku_type", 1, "display_name", name + "2", "seller_id", 1);
        // c1 has two items and c2 has one, three item rows in all.
        item(c1, a, "2", "1.5"); item(c1, b, "1", "3"); item(c2, a, "1", "2");
        // Only c1 has stock in s, which the shop filter below depends on.
        stock(c1, s, 1);
        SkuManageQueryParams p = new SkuManageQueryParams();
        // With two rows per page, the three item rows span two pages.
        p.setDisplayName(name); p.setRows(2);
        Map<?, ?> m = combineSkuService.findSkuManageByPage(p);
        assertEquals(3, m.get("total")); // one row per item
        List<CombineSkuInfo> rows = (List<CombineSkuInfo>) m.get("rows");
        assertEquals(2, rows.size());
        CombineSkuInfo r = rows.get(0); // newest combination first
        assertEquals(Arrays.asList(c2, name + "2", a, "A"), Arrays.asList(r.getCombineSkuCode(), r.getCombineSkuName(), r.getSkuCode(), r.getSkuName()));
        // 2 is the price of c2's item.
        eq("2", r.getPrice());
        p.setPage(2);
        // The second page holds the third row.
        assertEquals(1, ((List<?>) combineSkuService.findSkuManageByPage(p).get("rows")).size());
        assertEquals(3, combineSkuService.exportCombineSku(p).size()); // all rows, whatever the page
        p.setShopId(s);
        // Only c1's two items remain, since c2 has no stock in s.
        assertEquals(2, combineSkuService.exportCombineSku(p).size());
        p.setShopId(null); p.setSellerId(2L);
        // No combinations of seller 2 match the name.
        assertEquals(0, combineSkuService.findSkuManageByPage(p).get("total"));
    }
}
