/*
 * Exercises SkuService reads and writes on the sku table. It covers the fresh type derived from
 * category codes, combination weights summed from items, batch and spec lookups, platform sku
 * codes and seller ids taken from code prefixes, and updates that refresh the combinations holding
 * a sku and publish change events. It also covers the insert-or-update of a combination across
 * shops, and the show, price and buy rule table. Rows come from SkuTestBase helpers and direct
 * jdbc. Several assertions read raw columns or recorded events back instead of service results.
 */
package com.dalvotix.product.sku;

import static org.junit.Assert.*;

import com.dalvotix.common.constants.FreshType;
import com.dalvotix.id.service.api.IdService;
import com.dalvotix.product.constant.*;
import com.dalvotix.product.dto.*;
import com.dalvotix.product.model.Sku;
import com.dalvotix.product.service.api.SkuService;
import java.math.BigDecimal;
import java.util.*;
import org.javatuples.Pair;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class SkuInfoTest extends SkuTestBase {
    @Autowired SkuService skuService;
    @Autowired IdService idService;

    @Test
    public void skuInfoFreshnessWeightsAndSpecs() {
        // Seller 1 is named HYD. The spec conversion below depends on this row.
        jdbc.update("INSERT IGNORE INTO seller (pid, name, status) VALUES (1, 'HYD', 1)");
        String fresh = sku(id("HY-"), "seller_id", 1, "sku_type", 0, "category_id", "1199", "spec_prop", "500g", "suttle_weight", "0.5", "gross_weight", "0.6");
        String normal = sku(id("HY-"), "seller_id", 99, "sku_type", 0, "category_id", "110105", "spec_prop", "1kg", "suttle_weight", "1.2", "gross_weight", "1.5");
        String frozen = sku(id("HY-"), "sku_type", 0, "category_id", "11020");
        String plain = sku(id("HY-"), "sku_type", 0, "category_id", "2011");
        // cb belongs to seller 1. Its items are fresh, normal, and a sku that is never inserted.
        String cb = sku(id("HY-CB"), "sku_type", 1, "seller_id", 1);
        item(cb, fresh, "2", "1"); item(cb, normal, "1", "1"); item(cb, id("HY-"), "3", "1");
        // "11" is fresh, "1101" (fresh-type-normal) normal again, "1102" (fresh-type-frozen) frozen
        assertEquals(FreshType.FRESH.getValue(), skuService.getSkuInfo(fresh).getIsFresh());
        assertEquals(FreshType.NORMAL.getValue(), skuService.getSkuInfo(normal).getIsFresh());
        assertEquals(FreshType.FROZEN.getValue(), skuService.getSkuInfo(frozen).getIsFresh());
        assertEquals(FreshType.NORMAL.getValue(), skuService.getSkuInfo(plain).getIsFresh());
        ProductDto c = skuService.getSkuInfo(cb); // 0.5 x 2 + 1.2 x 1; the unknown sub sku adds nothing
        // Suttle is 0.5 x 2 + 1.2 x 1 = 2.2. Gross is 0.6 x 2 + 1.5 x 1 = 2.7.
        eq("2.2", c.getSuttleWeight()); eq("2.7", c.getGrossWeight());
        // The combination's sku list holds the combination itself, not its items.
        assertEquals(1, c.getSkuList().size()); assertEquals(cb, c.getSkuList().get(0).getSkuCode());
        String none = id("none");
        assertNull(skuService.getSkuInfo(none));
        Map<String, ProductDto> batch = skuService.getSkuInfoBatch(Arrays.asList(fresh, none));
        // The batch keeps a key for the unknown code and maps it to null.
        assertEquals(fresh, batch.get(fresh).getSkuCode()); assertTrue(batch.containsKey(none)); assertNull(batch.get(none));
        assertEquals(2, skuService.selectSkuList(Arrays.asList(fresh, normal, none)).size());
        // An empty input list gives an empty result.
        assertTrue(skuService.selectSkuList(new ArrayList<>()).isEmpty());
        Map<String, String> specs = skuService.getSpecBatch(Arrays.asList(fresh, normal, none));
        assertEquals("500g", specs.get(fresh)); assertEquals("1kg", specs.get(normal));
        assertEquals(2, specs.size()); // the unknown code is left out
        // A null input gives null, not an empty map.
        assertNull(skuService.getSpecBatch(null));
        Map<String, Pair<String, Boolean>> conv = skuService.getConvertSpecBatch(Arrays.asList(fresh, normal));
        assertEquals(new Pair<>("500g", true), conv.get(fresh)); // seller HYD converts
        assertEquals(new Pair<>("1kg", false), conv.get(normal)); // unknown seller does not
    }

    @Test
    public void platformSkuCodes() {
        String mall = shop(2), other = shop(99);
        // A shop of seller 2 turns seller code 123 into "MA-123".
        assertEquals("MA-123", skuService.generatePlatformSkuCode("123", mall));
        assertNull(skuService.generatePlatformSkuCode("123", other)); // seller without prefix
        // An unknown shop id gives null.
        assertNull(skuService.generatePlatformSkuCode("123", id("none")));
        // A CS- sku of seller 4, whose seller code is own.
        String own = id("own"), code = sku("CS-" + own, "seller_sku_code", own, "seller_id", 4);
        assertEquals(code, skuService.getPlatformSkuCodeBySellerSkuCode(own, 4L));
        // A seller that has no such code gets an empty string, not null.
        assertEquals("", skuService.getPlatformSkuCodeBySellerSkuCode(own, 5L));
        String under = own + "_b", uc = sku("CS-" + under, "seller_sku_code", under, "seller_id", 4);
        assertEquals(uc, skuService.getPlatformSkuCodeBySellerSkuCode(under, 4L)); // an underscore in the seller's own code
        // The seller id follows from the text before the first '-'. "MA-1-2" reads only "MA".
        assertEquals(Long.valueOf(4), skuService.getSellerIdBySkuCode("CS-123"));
        assertEquals(Long.valueOf(2), skuService.getSellerIdBySkuCode("MA-1-2"));
        assertEquals(Long.valueOf(1), skuService.getSellerIdBySkuCode("ZZ-123")); // no prefix: seller 1
        // An empty prefix also falls back to seller 1.
        assertEquals(Long.valueOf(1), skuService.getSellerIdBySkuCode("-123"));
    }

    @Test
    public void updateSkuRefreshesCombines() {
        // a has price 3, weights 1 and 1, and display categories 5 and 6.
        String a = sku(id("HY-"), "seller_id", 1, "sku_type", 0, "price", "3", "suttle_weight", "1", "gross_weight", "1",
                "display_category_id", 5, "seller_display_category_id", 6, "display_name", "old");
        String cb = sku(id("HY-CB"), "sku_type", 1, "seller_id", 1);
        // cb holds 2 units of a at item price 4.
        item(cb, a, "2", "4");
        Sku s = new Sku();
        // Only these fields are set. The display category is left null and is written as null.
        s.setSkuCode(a); s.setDisplayName("new"); s.setSuttleWeight(new BigDecimal("1.5")); s.setGrossWeight(new BigDecimal("2"));
        assertEquals(a, skuService.updateSkuBySkuCode(s));
        Map<String, Object> row = jdbc.queryForMap("SELECT * FROM sku WHERE sku_code = ?", a);
        // The price 3 is kept because the update carries no price. update_by is set to b2c.
        assertEquals("new", row.get("display_name")); assertEquals("b2c", row.get("update_by")); eq("3", row.get("price"));
        assertNull(row.get("display_category_id")); // a null category is written as null
        // the weights changed: the combination is recomputed from its items
        eq("8", col("sku", "price", "sku_code = ?", cb)); eq("3", col("sku", "suttle_weight", "sku_code = ?", cb));
        eq("4", col("sku", "gross_weight", "sku_code = ?", cb));
        Map<String, Object> ev = events("sku-info-change", a).get(0); // values read before the update, tab 0
        assertEquals(1L, ev.get("sellerId")); eq("3", ev.get("price")); assertEquals(0, ev.get("tab"));
        // A null code and an unknown code must both be rejected.
        for (String code : new String[] {null, id("none")}) {
            Sku bad = new Sku(); bad.setSkuCode(code);
            // Each update method throws IllegalArgumentException with its own message.
            try { skuService.updateSkuBySkuCode(bad); fail(); } catch (IllegalArgumentException e) { assertEquals("添加或更新商品失败", e.getMessage()); }
            try { skuService.updateSkuBySkuCodeWithOutDisplayCategoryAndGrossWeight(bad); fail(); } catch (IllegalArgumentException e) { assertEquals("更新商品失败", e.getMessage()); }
        }
        // The item price goes to 5 without recomputing, so a later recompute shows up in cb's
        // price.
        jdbc.update("UPDATE combine_sku_item SET price = 5 WHERE combine_sku_code = ?", cb);
        Sku p = new Sku();
        // A zero gross weight does not count as a change of weight.
        p.setSkuCode(a); p.setName("n2"); p.setGrossWeight(BigDecimal.ZERO);
        assertEquals(a, skuService.updateSkuBySkuCodeWithOutDisplayCategoryAndGrossWeight(p));
        eq("8", col("sku", "price", "sku_code = ?", cb)); // a zero gross weight refreshes nothing
        p.setGrossWeight(new BigDecimal("3"));
        skuService.updateSkuBySkuCodeWithOutDisplayCategoryAndGrossWeight(p);
        // Gross weight 3 triggers the recompute: price 2 x 5 = 10 and gross 2 x 3 = 6.
        eq("10", col("sku", "price", "sku_code = ?", cb)); eq("6", col("sku", "gross_weight", "sku_code = ?", cb));
    }

    private static List<CombineSkuItemDto> items(String sku, String qty, String price) {
        CombineSkuItemDto d = new CombineSkuItemDto();
        d.setPid(99L); d.setSkuCode(sku); d.setQty(new BigDecimal(qty)); d.setPrice(new BigDecimal(price));
        return Arrays.asList(d);
    }

    @Test
    public void insertOrUpdateCombineSku() {
        // Three shops of seller 1, used to add, keep and drop shops.
        String s1 = shop(1), s2 = shop(1), s3 = shop(1);
        // a carries expiration 1, category 1301 and images, which the new combination copies. b
        // has expiration 0.
        String a = sku(id("HY-"), "sku_type", 0, "expiration", 1, "category_id", "1301", "main_img", "/a.jpg", "list_img", "/a1.jpg");
        // a's detail row, which the combination receives as its own.
        jdbc.update("INSERT INTO product_detail (sku_code, product_detail) VALUES (?, '/d.jpg')", a);
        String b = sku(id("HY-"), "sku_type", 0, "expiration", 0);
        // Takes the current "sku" id, so the insert below is expected to use n + 1.
        long n = idService.nextId("sku");
        Sku sku = new Sku();
        sku.setSellerId(1L); sku.setDisplayName("combo"); sku.setStockType("1");
        // Creates a combination of 2 a at 3, in s1 and s2. The checks below find moq 2 on each new
        // stock row.
        String code = skuService.InsertOrUpdateSku(sku, true, items(a, "2", "3"), new ArrayList<>(Arrays.asList(s1, s2)),
                false, true, new BigDecimal("2"), new BigDecimal("1"), 1);
        assertEquals("HY-CB" + (n + 1), code); // seller prefix + CB + next "sku" id
        Map<String, Object> row = jdbc.queryForMap("SELECT * FROM sku WHERE sku_code = ?", code);
        // The new sku is a combination (type 1) with status 0 and product id 0.
        assertEquals(1, row.get("sku_type")); assertEquals(0, row.get("status")); assertEquals(0L, row.get("product_id"));
        assertEquals(1, row.get("expiration")); assertEquals("1301", row.get("category_id")); // from its only, HYD, child
        // The main image is copied from a, and the price is 2 x 3 = 6.
        assertEquals("/a.jpg", row.get("main_img")); eq("6", row.get("price"));
        assertEquals("/d.jpg", col("product_detail", "product_detail", "sku_code = ?", code));
        // One stock row per listed shop, each carrying the listed flag values.
        assertEquals(Integer.valueOf(2), jdbc.queryForObject("SELECT COUNT(*) FROM sku_shop_stock WHERE sku_code = ? AND status = 0 AND auto_hide = 1"
                + " AND reserved_qty = -10000000 AND is_commodity = 1 AND moq = 2 AND auto_update_price = 1", Integer.class, code));
        // One price row per shop, each with status 0.
        assertEquals(Integer.valueOf(2), jdbc.queryForObject("SELECT COUNT(*) FROM sku_shop_price WHERE sku_code = ? AND status = 0", Integer.class, code));
        // The insert event has tab 1. The update below sends tab 0.
        assertEquals(1, events("sku-info-change", code).get(0).get("tab"));
        // update: s1 dropped (delisted), s2 kept, s3 new; the items are replaced
        jdbc.update("UPDATE sku_shop_stock SET status = 1 WHERE sku_code = ?", code);
        Sku up = new Sku();
        up.setSkuCode(code); up.setSellerId(1L); up.setStockType("2");
        // The shops become s2 and s3, and the items become 1 b at 4.
        assertEquals(code, skuService.InsertOrUpdateSku(up, true, items(b, "1", "4"), new ArrayList<>(Arrays.asList(s2, s3)), true, false));
        assertEquals(b, col("combine_sku_item", "GROUP_CONCAT(sku_code)", "combine_sku_code = ?", code));
        // The price becomes 1 x 4 = 4, and expiration follows the new child b, which is 0.
        eq("4", col("sku", "price", "sku_code = ?", code)); assertEquals(0, col("sku", "expiration", "sku_code = ?", code));
        // Condenses status, reserved quantity and is_common of one stock row into one text, such
        // as "1/0/1".
        String st = "SELECT CONCAT(status, '/', CAST(reserved_qty AS SIGNED), '/', is_common) FROM sku_shop_stock WHERE sku_code = ? AND shop_id = ?";
        // s1 dropped out and is back at status 0. s2 keeps its on-sale status, and s3 is new at
        // status 0.
        assertEquals("0/0/1", jdbc.queryForObject(st, String.class, code, s1));
        assertEquals("1/0/1", jdbc.queryForObject(st, String.class, code, s2));
        assertEquals("0/0/1", jdbc.queryForObject(st, String.class, code, s3));
        assertEquals(0, events("sku-info-change", code).get(1).get("tab"));
        // a plain update through the shortest overload: only the shops and the name change
        jdbc.update("INSERT IGNORE INTO seller (pid, name, status) VALUES (1, 'HYD', 1)"); // read with the sku, and cached
        // Read before the change, so the next read shows whether the stored copy was replaced.
        assertEquals("combo", skuService.getSkuInfo(code).getDisplayName());
        up.setDisplayName("combo2");
        // The shortest overload with only s3 takes s2 out of the common shops.
        skuService.InsertOrUpdateSku(up, false, null, new ArrayList<>(Arrays.asList(s3)));
        // s2 now shows is_common 0.
        assertEquals("0/0/0", jdbc.queryForObject(st, String.class, code, s2));
        assertEquals("combo2", skuService.getSkuInfo(code).getDisplayName()); // the cached sku is dropped
        // s2's change is published as a stock-change event.
        assertTrue(events("sku-shop-stock-change", code).stream().anyMatch(e -> s2.equals(e.get("shopId"))));
        // This overload sends no further info-change event, so the count stays at two.
        assertEquals(2, events("sku-info-change", code).size());
    }

    @Test
    public void checkSkuOperateRules() {
        // The allowed product-type and member-type pairs, written as the enums' toString texts
        // joined by a colon.
        List<String> allowed = Arrays.asList("COMMON:NOT_EXIST", "COMMON:COMMON_USER", "COMMON_COMPANY:COMPANY_COMMON_USER",
                "COMMODITY:COMPANY_BIG_USER", "COMMONCOMPANY_COMMODITY:COMPANY_COMMON_USER", "COMMONCOMPANY_COMMODITY:COMPANY_BIG_USER");
        for (ProductTypeEnum p : ProductTypeEnum.values())
            for (SkuMemberTypeEnum m : SkuMemberTypeEnum.values()) {
                // Every pair of the two enums is tried. All three flags must be true for a listed
                // pair and false for every other pair.
                boolean ok = allowed.contains(p + ":" + m);
                SkuOperateDto d = skuService.checkSkuOperate(null, m, p);
                assertEquals(p + ":" + m, Arrays.asList(ok, ok, ok), Arrays.asList(d.getIsShow(), d.getIsShowPrice(), d.getCanBuy()));
            }
        // In the two-argument overload, a null product type or a null member type gives false.
        assertFalse(skuService.checkSkuOperate(SkuMemberTypeEnum.COMMON_USER, null).getIsShow());
        assertFalse(skuService.checkSkuOperate(null, ProductTypeEnum.COMMON).getCanBuy());
    }
}
