/*
 * Integration tests that drive the master-data import and query services against the database
 * through the inherited jdbc template, seeding rows with plain SQL and reading results back the
 * same way. Helpers build fresh codes, shops, price, global sku and vendor rows, and entity
 * objects. Each test calls one service and asserts on the rows it leaves. The tests expect
 * platform sku codes in seller 1, 3, 4 and 2 shops to carry the HY-, BR-, CS- and MA- prefixes.
 */
package com.dalvotix.product.master;

import static org.junit.Assert.*;

import com.dalvotix.product.AbstractServiceTest;
import com.dalvotix.product.dto.*;
import com.dalvotix.product.model.*;
import com.dalvotix.product.service.api.*;
import java.math.BigDecimal;
import java.util.*;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class MasterShopTest extends AbstractServiceTest {
    @Autowired GPluBosService pluBosService;
    @Autowired GSkuService gSkuService;
    @Autowired GSkuVendorService skuVendorService;
    @Autowired PosJournalService posJournalService;

    /**
     * Builds a short code from the nanosecond clock, taken modulo 10^11 and written in base 36,
     * plus a random 0–999 suffix. Since 36^8 exceeds 10^11, the clock part is at most eight
     * characters. Codes therefore vary between calls and runs.
     */
    static String u() { return Long.toString(System.nanoTime() % 100_000_000_000L, 36) + new Random().nextInt(1000); }

    /**
     * Inserts a shop row with status and shop_type 1 for the given seller and returns its new pid,
     * which starts with S.
     */
    String shop(long seller) {
        String id = "S" + u();
        jdbc.update("INSERT INTO shop (pid, seller_id, status, shop_type) VALUES (?, ?, 1, 1)", id, seller);
        return id;
    }

    /**
     * Seeds a price row with yh_price and default_price at the same value, so a test can see which
     * of the two a service changes.
     */
    void price(String sku, String shop, String yh) {
        jdbc.update("INSERT INTO sku_shop_price (sku_code, shop_id, yh_price, default_price) VALUES (?, ?, ?, ?)", sku, shop, yh, yh);
    }

    /**
     * Seeds a global sku named n plus its code; that name is later expected as a created sku's
     * display name.
     */
    void gsku(String code, String category) {
        jdbc.update("INSERT INTO g_sku (sku_code, name, category_id, price, spec_prop, origin, suttle_weight, gross_weight)"
                + " VALUES (?, ?, ?, 2, 'spec', 'here', 1, 3)", code, "n" + code, category);
    }

    /**
     * Links a sku to a vendor in a shop with active_flag 1; the run type decides whether journal
     * lines move stock in the journal test.
     */
    void vendor(String sku, String shop, String vendor, String runType) {
        jdbc.update("INSERT INTO g_sku_vendor (sku_code, shop_id, vendor, run_type, active_flag) VALUES (?, ?, ?, ?, '1')", sku, shop, vendor, runType);
    }

    /**
     * queryForMap fails unless exactly one row matches, so every row() call also checks that a key
     * is unique.
     */
    Map<String, Object> row(String sql, Object... args) { return jdbc.queryForMap(sql, args); }

    BigDecimal dec(String sql, Object... args) { return jdbc.queryForObject(sql, BigDecimal.class, args); }

    /**
     * Compares by value with compareTo, so scale is ignored: 5 equals 5.00 as read from a decimal
     * column.
     */
    static void eq(String expected, Object actual) { assertEquals(0, new BigDecimal(expected).compareTo((BigDecimal) actual)); }

    static GPluBos plu(String sku, String shop, String type, String price) {
        GPluBos p = new GPluBos();
        p.setSkuCode(sku);
        p.setShopId(shop);
        p.setPluType(type);
        p.setPrice(new BigDecimal(price));
        return p;
    }

    @Test
    public void pluBosUpdatesExistingPlatformPrices() {
        // HY and BR price rows start at 9 in a seller-1 and a seller-3 shop before a mixed list of
        // PLU types is imported.
        String hyd = shop(1), br = shop(3), sku = u(), other = u();
        price("HY-" + sku, hyd, "9");
        price("BR-" + sku, br, "9");
        GPluBosDto dto = new GPluBosDto();
        // zero price and an unknown shop skip the price step; every upserted row counts
        dto.setgPluBosList(List.of(plu(sku, hyd, "0", "5"), plu(sku, br, "0", "6"), plu(sku, hyd, "1", "0"),
                plu(other, hyd, "1", "7"), plu(sku, hyd, "2", "8"), plu(sku, "nope", "0", "5")));
        assertEquals(6, pluBosService.importGPluBosList(List.of(dto)));
        String q = "SELECT * FROM sku_shop_price WHERE sku_code = ? AND shop_id = ?";
        Map<String, Object> hy = row(q, "HY-" + sku, hyd), b = row(q, "BR-" + sku, br);
        // Type 0 in the HY shop sets both prices to 5; the later type 2 entry at 8 and the
        // zero-priced type 1 entry leave them at 5.
        eq("5", hy.get("yh_price"));
        eq("5", hy.get("default_price"));
        // In the BR shop, type 0 moves only yh_price to 6, and default_price keeps its seeded 9.
        eq("6", b.get("yh_price"));
        eq("9", b.get("default_price"));
        // No price row is created for a sku that had none.
        assertEquals(0, (int) jdbc.queryForObject("SELECT COUNT(*) FROM sku_shop_price WHERE sku_code = ?", Integer.class, "HY-" + other));
        dto.setgPluBosList(List.of(plu(sku, hyd, "1", "4")));
        // Importing the same sku, shop and type again updates the stored PLU row and counts once.
        assertEquals(1, pluBosService.importGPluBosList(List.of(dto)));
        eq("4", dec("SELECT price FROM g_plu_bos WHERE sku_code = ? AND shop_id = ? AND plu_type = '1'", sku, hyd));
        hy = row(q, "HY-" + sku, hyd);
        // A nonzero type 1 price reaches yh_price only; default_price stays at the 5 set earlier.
        eq("4", hy.get("yh_price"));
        eq("5", hy.get("default_price"));
    }

    static GSku g(String code, String name) {
        GSku g = new GSku();
        g.setSkuCode(code);
        g.setName(name);
        g.setSpecProp("mspec");
        g.setOrigin("morigin");
        g.setSuttleWeight(BigDecimal.ONE);
        g.setGrossWeight(BigDecimal.TEN);
        return g;
    }

    @Test
    public void importGSkuFillsEmptyFieldsOrCreatesDelistedSkus() {
        // One seller code gets an HY sku with some blank or zero fields and a bare BR sku. A
        // second code has only price rows and no sku yet.
        String code = "G" + u(), fresh = "G" + u(), shop = shop(1);
        jdbc.update("INSERT INTO sku (sku_code, seller_sku_code, seller_id, name, spec_prop, origin, suttle_weight, gross_weight)"
                + " VALUES (?, ?, 1, 'old', 'keep', '', 0, 5)", "HY-" + code, code);
        jdbc.update("INSERT INTO sku (sku_code, seller_sku_code, seller_id) VALUES (?, ?, 3)", "BR-" + code, code); // after HY-: none of its blanks
        price("HY-" + fresh, shop, "3");
        price("BR-" + fresh, shop, "3");
        // Both codes count. The reimport of one code counts one, and its name v2 replaces the
        // global name.
        assertEquals(2, gSkuService.importGSkuList(List.of(g(code, "v1"), g(fresh, "f"))));
        assertEquals(1, gSkuService.importGSkuList(List.of(g(code, "v2"))));
        assertEquals("v2", jdbc.queryForObject("SELECT name FROM g_sku WHERE sku_code = ?", String.class, code));
        Map<String, Object> s = row("SELECT * FROM sku WHERE sku_code = ?", "HY-" + code);
        // On an existing sku the name is overwritten, while other fields are filled only when
        // empty or zero. Spec 'keep' and gross weight 5 stay, while the blank origin and zero
        // suttle weight take morigin and 1.
        assertEquals("v2", s.get("name"));
        assertEquals("keep", s.get("spec_prop"));
        assertEquals("morigin", s.get("origin"));
        eq("1", s.get("suttle_weight"));
        eq("5", s.get("gross_weight"));
        // The importer stamps the updated row with update_by Job.
        assertEquals("Job", s.get("update_by"));
        s = row("SELECT * FROM sku WHERE sku_code = ?", "BR-" + code);
        // The BR row started with nulls, so it takes the imported spec and gross weight 10.
        assertEquals("mspec", s.get("spec_prop"));
        eq("10", s.get("gross_weight"));
        // For the code with only price rows, one sku is created per platform prefix, ordered here
        // BR- before HY-.
        List<Map<String, Object>> made = jdbc.queryForList(
                "SELECT sku_code, seller_id, status, product_id, display_name FROM sku WHERE seller_sku_code = ? ORDER BY sku_code", fresh);
        assertEquals(2, made.size());
        // The expected list follows the SELECT column order kept by the row map: BR- code, seller
        // 3, status 0, product_id 0, and the imported name as display name. The seller follows the
        // prefix, although both price rows sit in a seller-1 shop.
        assertEquals(List.of("BR-" + fresh, 3L, 0, 0L, "f"), new ArrayList<>(made.get(0).values()));
        assertEquals(1L, made.get(1).get("seller_id"));
        // Each created sku also gets a product_detail row.
        assertEquals(2, (int) jdbc.queryForObject("SELECT COUNT(*) FROM product_detail WHERE sku_code IN (?, ?)",
                Integer.class, "BR-" + fresh, "HY-" + fresh));
    }

    @Test
    public void insertSkuReturnsPlatformCode() {
        String code = u(), csx = shop(4), br = shop(3);
        // An unknown shop yields null, and so does a known shop whose code has no global sku.
        assertNull(gSkuService.insertSku(code, "nope"));
        assertNull(gSkuService.insertSku(code, csx));
        gsku(code, "c1");
        // Once the global sku exists, the seller-4 shop gets the CS- code.
        assertEquals("CS-" + code, gSkuService.insertSku(code, csx));
        Map<String, Object> s = row("SELECT * FROM sku WHERE sku_code = ?", "CS-" + code);
        assertEquals(4L, s.get("seller_id"));
        // Both images default to a path built from the seller id. The new sku starts with status 0
        // and takes the global name as display name.
        assertEquals("/default_main_seller_4.png", s.get("main_img"));
        assertEquals("/default_main_seller_4.png", s.get("list_img"));
        assertEquals(0, s.get("status"));
        assertEquals("n" + code, s.get("display_name"));
        // A repeat call returns the code but keeps the sku's edited name, so an existing sku is
        // not rewritten.
        jdbc.update("UPDATE sku SET name = 'mine' WHERE sku_code = ?", "CS-" + code);
        assertEquals("CS-" + code, gSkuService.insertSku(code, csx));
        assertEquals("mine", jdbc.queryForObject("SELECT name FROM sku WHERE sku_code = ?", String.class, "CS-" + code));
        // In the seller-3 shop the BR- sku gets no default main image.
        assertEquals("BR-" + code, gSkuService.insertSku(code, br));
        assertNull(row("SELECT main_img FROM sku WHERE sku_code = ?", "BR-" + code).get("main_img"));
        // Two calls for the CS- code still leave a single product_detail row.
        assertEquals(1, (int) jdbc.queryForObject("SELECT COUNT(*) FROM product_detail WHERE sku_code = ?", Integer.class, "CS-" + code));
    }

    static List<String> codes(List<? extends Object> skus) {
        // Reads codes from either DTO type the vendor queries return, using pattern-matching
        // instanceof; any other type fails the cast.
        return skus.stream().map(o -> o instanceof GSkuDto d ? d.getSkuCode() : ((GSkuInfoDto) o).getSkuCode()).toList();
    }

    @Test
    public void skusGroupedByVendor() {
        // Three global skus in two categories are linked in one shop: a and c to the second
        // vendor, b to the first.
        String shop = shop(3), p = u(), v1 = "V1" + p, v2 = "V2" + p;
        jdbc.update("INSERT INTO g_vendor (vendor, name) VALUES (?, 'first'), (?, 'second')", v1, v2);
        gsku(p + "a", "c1");
        gsku(p + "b", "c2");
        gsku(p + "c", "c1");
        vendor(p + "a", shop, v2, "0");
        vendor(p + "b", shop, v1, "0");
        vendor(p + "c", shop, v2, "0");
        List<GSkuVendorDto> groups = gSkuService.getSkuWithVendorByShop(shop);
        // vendors in order of first appearance (by sku code), each vendor's skus reversed
        assertEquals(List.of(v2, v1), groups.stream().map(GSkuVendorDto::getVendor).toList());
        assertEquals("second", groups.get(0).getName());
        // The second vendor's group lists c then a, and each entry carries the global sku name.
        assertEquals(List.of(p + "c", p + "a"), codes(groups.get(0).getSkuList()));
        assertEquals("n" + p + "a", groups.get(0).getSkuList().get(1).getName());
        // An unknown shop gives null from this method but an empty list from the info variant.
        assertNull(gSkuService.getSkuWithVendorByShop(u()));
        // Filtering by category c1 leaves only the group holding a and c.
        List<GSkuVendorInfoDto> infos = gSkuService.getSkuInfoWithVendorByShop(shop, null, List.of("c1"));
        assertEquals(1, infos.size());
        assertEquals(List.of(p + "c", p + "a"), codes(infos.get(0).getSkuList()));
        assertTrue(gSkuService.getSkuInfoWithVendorByShop(u(), null, null).isEmpty());
        GSkuInfoQueryParams params = new GSkuInfoQueryParams();
        // Without a shop id the params form returns an empty list; with the shop and category c2
        // it finds b's vendor.
        assertTrue(gSkuService.getSkuInfoWithVendorByShop(params).isEmpty());
        params.setShopId(shop);
        params.setCategoryIds(List.of("c2"));
        assertEquals(v1, gSkuService.getSkuInfoWithVendorByShop(params).get(0).getVendor());
        // The lookup matches shop, sku and vendor together. b under its own vendor yields the
        // vendor name, and under the other vendor it yields null.
        assertEquals("first", gSkuService.getSkuByShopSkuVendor(shop, p + "b", v1).getVendorName());
        assertNull(gSkuService.getSkuByShopSkuVendor(shop, p + "b", v2));
        assertEquals("n" + p + "b", gSkuService.getSkuDetail(p + "b").getName());
        assertFalse(gSkuService.IsBelongToOrganization("x", shop));
    }

    /**
     * Builds a vendor entry with run type 1, status 01 and cost 1.5. The import test expects these
     * on the price row as operate_type, sap_status and cost.
     */
    static GSkuVendor sv(String sku, String shop, String vendor) {
        GSkuVendor v = new GSkuVendor();
        v.setSkuCode(sku);
        v.setShopId(shop);
        v.setVendor(vendor);
        v.setRunType("1");
        v.setStatus("01");
        v.setCost(new BigDecimal("1.5"));
        return v;
    }

    @Test
    public void skuVendorImportMakesSkuSetsPriceAndCopiesMallExpSku() {
        // A seller-2 shop gets a global sku, an MA- price row, and a stock row for the MA- code
        // with the -L suffix.
        String mall = shop(2), code = u(), ma = "MA-" + code;
        gsku(code, "c1");
        price(ma, mall, "8");
        jdbc.update("INSERT INTO sku_shop_stock (sku_code, shop_id, onsale_qty) VALUES (?, ?, 1)", ma + "-L", mall);
        // Two entries for the same sku and shop each count, yet one vendor row remains and the
        // later vendor VB wins.
        assertEquals(2, skuVendorService.importGSkuVendorList(List.of(sv(code, mall, "VA"), sv(code, mall, "VB"))));
        Map<String, Object> v = row("SELECT * FROM g_sku_vendor WHERE sku_code = ? AND shop_id = ?", code, mall);
        assertEquals("VB", v.get("vendor"));
        assertEquals("1", v.get("active_flag"));
        Map<String, Object> p = row("SELECT * FROM sku_shop_price WHERE sku_code = ? AND shop_id = ?", ma, mall);
        assertEquals("VB", p.get("vendor"));
        assertEquals("01", p.get("sap_status"));
        assertEquals("1", p.get("operate_type"));
        eq("1.5", p.get("cost"));
        // The import creates the MA- platform sku exactly once.
        assertEquals(1, (int) jdbc.queryForObject("SELECT COUNT(*) FROM sku WHERE sku_code = ?", Integer.class, ma));
        // the MALL step copies the sku and its price to the -L sku whose stock row exists
        assertEquals(1, (int) jdbc.queryForObject("SELECT COUNT(*) FROM sku WHERE sku_code = ?", Integer.class, ma + "-L"));
        eq("8", dec("SELECT yh_price FROM sku_shop_price WHERE sku_code = ? AND shop_id = ?", ma + "-L", mall));
        // no global sku: no platform sku and no price row
        String none = u();
        // The entry still counts even though nothing is created from it.
        assertEquals(1, skuVendorService.importGSkuVendorList(List.of(sv(none, mall, "VA"))));
        assertEquals(0, (int) jdbc.queryForObject("SELECT COUNT(*) FROM sku WHERE sku_code = ?", Integer.class, "MA-" + none));
    }

    /**
     * Builds a journal whose sale lines come from alternating sku and amount arguments. Serial ids
     * are the argument index, so lines get 0, 2, 4 and so on. One payment row gets serial 1.
     */
    static PosJournalDto journal(String sheet, String shop, String cancel, String day, Object... lines) {
        PosJournal j = new PosJournal();
        j.setSheetId(sheet);
        j.setShopId(shop);
        j.setCancleFlag(cancel);
        j.setSdate(java.sql.Timestamp.valueOf(day + " 10:00:00"));
        PosJournalDto dto = new PosJournalDto();
        dto.setPosJournal(j);
        List<PosJournalSale> sales = new ArrayList<>();
        for (int i = 0; i < lines.length; i += 2) {
            PosJournalSale s = new PosJournalSale();
            s.setSheetId(sheet);
            s.setSerialId((long) i);
            s.setSkuCode((String) lines[i]);
            s.setAmount(new BigDecimal((String) lines[i + 1]));
            sales.add(s);
        }
        dto.setSaleList(sales);
        PosJournalPay pay = new PosJournalPay();
        pay.setSheetId(sheet);
        pay.setSerialId(1L);
        dto.setPayList(List.of(pay));
        return dto;
    }

    @Test
    public void posJournalMovesStockOnNewRunTypeOneLines() {
        String shop = shop(1), k1 = "K1" + u(), k2 = "K2" + u(), s1 = u(), s2 = u();
        // k1 is linked with run type 1 and k2 with run type 0, and each starts with 10 on sale.
        vendor(k1, shop, "V", "1");
        vendor(k2, shop, "V", "0");
        for (String k : List.of(k1, k2)) {
            jdbc.update("INSERT INTO sku_shop_stock (sku_code, shop_id, onsale_qty) VALUES (?, ?, 10)", k, shop);
        }
        String q = "SELECT onsale_qty FROM sku_shop_stock WHERE sku_code = ? AND shop_id = ?";
        // One journal counts one. Only k1 moves, since 10 − 3 = 7, while k2 stays at 10.
        assertEquals(1, posJournalService.importPosJournal(List.of(journal(s1, shop, null, "2024-03-05", k1, "3", k2, "2"))));
        eq("7", dec(q, k1, shop));
        eq("10", dec(q, k2, shop));
        // importing the same lines again updates them without moving stock
        posJournalService.importPosJournal(List.of(journal(s1, shop, null, "2024-03-05", k1, "5", k2, "2")));
        eq("7", dec(q, k1, shop));
        eq("5", dec("SELECT amount FROM pos_journal_sale WHERE sheet_id = ? AND serial_id = 0", s1));
        // Reimporting the sheet keeps a single payment row.
        assertEquals(1, (int) jdbc.queryForObject("SELECT COUNT(*) FROM pos_journal_pay WHERE sheet_id = ?", Integer.class, s1));
        // cancel flag X adds the amount back
        assertEquals(2, posJournalService.importPosJournal(List.of(journal(s2, shop, "X", "2024-03-05", k1, "1"),
                journal(u(), shop, null, "2024-03-06", k1, "4"))));
        // k1 goes 7 + 1 for the cancelled sheet − 4 for the next day's sheet = 4.
        eq("4", dec(q, k1, shop));
        // The first day's summary lists k1 before k2, matching their K1 and K2 prefixes. k1's
        // expected 4 equals s1's updated 5 less the cancelled 1.
        List<PosJournalSale> sum = posJournalService.skuSalesInfoSummary(shop, "2024-03-05");
        assertEquals(List.of(k1, k2), sum.stream().map(PosJournalSale::getSkuCode).toList());
        eq("4", sum.get(0).getAmount());
        eq("2", sum.get(1).getAmount());
        // A day without sales gives an empty list, and a null import counts zero.
        assertTrue(posJournalService.skuSalesInfoSummary(shop, "2024-03-04").isEmpty());
        assertEquals(0, posJournalService.importPosJournal(null));
    }
}
