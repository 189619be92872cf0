/*
 * Checks the master-data import services, each taking a list and returning a count, by reading
 * their tables directly with jdbc. Importing a row whose key already exists updates it rather than
 * adding a row. For convert and split stock, status 0 deletes rows. Keys come from u(), so rows
 * from earlier runs do not match.
 */
package com.dalvotix.product.master;

import static org.junit.Assert.*;

import com.dalvotix.product.AbstractServiceTest;
import com.dalvotix.product.model.*;
import com.dalvotix.product.service.api.*;
import java.math.BigDecimal;
import java.util.*;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class MasterImportTest extends AbstractServiceTest {
    @Autowired GAvgCostService avgCostService;
    @Autowired GCodeTableService codeTableService;
    @Autowired GConvertStockService convertStockService;
    @Autowired GPluEccService pluEccService;
    @Autowired GSplitStockService splitStockService;
    @Autowired GVendorOrgService vendorOrgService;
    @Autowired GVendorService vendorService;

    /**
     * nanoTime modulo 10^11 in base 36, plus a random number below 1000, gives short keys that
     * change from call to call.
     */
    static String u() { return Long.toString(System.nanoTime() % 100_000_000_000L, 36) + new Random().nextInt(1000); }

    /**
     * The SQL must return a single integer.
     */
    int count(String sql, Object... args) { return jdbc.queryForObject(sql, Integer.class, args); }

    @Test
    public void avgCostUpsert() {
        String shop = u();
        // The same shop, sku and date are imported twice; the second cost replaces the first.
        for (String cost : new String[] {"1.5", "2.5"}) {
            GAvgCost c = new GAvgCost();
            c.setShopId(shop);
            c.setSkuCode("A1");
            // Fixed at 19,000 days after the epoch, so both imports share one key.
            c.setCheckDate(new Date(86_400_000L * 19_000));
            c.setAvgCost(new BigDecimal(cost));
            assertEquals(1, avgCostService.importGAvgCostList(List.of(c)));
        }
        // compareTo ignores scale, so 2.5 matches the stored value whatever its scale.
        assertEquals(0, new BigDecimal("2.5").compareTo(jdbc.queryForObject(
                "SELECT avg_cost FROM g_avg_cost WHERE shop_id = ?", BigDecimal.class, shop)));
        assertEquals(1, count("SELECT COUNT(*) FROM g_avg_cost WHERE shop_id = ?", shop));
        assertEquals(0, avgCostService.importGAvgCostList(null));
    }

    static GCodeTable code(String id, String value, String text) {
        GCodeTable c = new GCodeTable();
        c.setCodeId(id);
        c.setCodeValue(value);
        c.setCodeText(text);
        return c;
    }

    @Test
    public void codeTableImportAndCachedList() {
        String id = u();
        assertEquals(2, codeTableService.importGCodeTableList(List.of(code(id, "2", "b"), code(id, "1", "a"))));
        // Code value 1 of the same code id again: its text becomes a2 and no row is added.
        codeTableService.importGCodeTableList(List.of(code(id, "1", "a2")));
        List<GCodeTable> list = codeTableService.getGCodeTableListByCodeId(id);
        // The list is ordered by code value, 1 (a2) before 2 (b), though b was imported first.
        assertEquals(List.of("a2", "b"), list.stream().map(GCodeTable::getCodeText).toList());
        // This edit bypasses the service, yet the next read still gives a2, because the list for
        // this code id is cached.
        jdbc.update("UPDATE g_code_table SET code_text = 'z' WHERE code_id = ?", id);
        assertEquals("a2", codeTableService.getGCodeTableListByCodeId(id).get(0).getCodeText());
        // An unknown code id gives an empty list.
        assertTrue(codeTableService.getGCodeTableListByCodeId(u()).isEmpty());
    }

    static GConvertStock conv(String parent, String child, int status, String qty) {
        GConvertStock c = new GConvertStock();
        c.setParentSkuCode(parent);
        c.setChildSkuCode(child);
        c.setStatus(status);
        c.setQty(new BigDecimal(qty));
        return c;
    }

    @Test
    public void convertStockUpsertAndStatusZeroDeletesByChild() {
        String p = u(), c1 = u(), c2 = u();
        assertEquals(2, convertStockService.importGConvertStockList(List.of(conv(p, c1, 1, "2"), conv(p, c2, 1, "4"))));
        // Same parent and child: qty 2 becomes 3 instead of a second row.
        convertStockService.importGConvertStockList(List.of(conv(p, c1, 1, "3")));
        assertEquals(0, new BigDecimal(3).compareTo(jdbc.queryForObject(
                "SELECT qty FROM g_convert_stock WHERE parent_sku_code = ? AND child_sku_code = ?", BigDecimal.class, p, c1)));
        // status 0 of another parent removes every row of child c1, the one just written too
        assertEquals(1, convertStockService.importGConvertStockList(List.of(conv(u(), c1, 0, "1"))));
        assertEquals(0, count("SELECT COUNT(*) FROM g_convert_stock WHERE child_sku_code = ?", c1));
        // Parent p keeps only its c2 row.
        assertEquals(1, count("SELECT COUNT(*) FROM g_convert_stock WHERE parent_sku_code = ?", p));
    }

    static GSplitStock split(String area, String decom, String sku, int status, String num) {
        GSplitStock s = new GSplitStock();
        s.setSapArea(area);
        s.setDecomSkuCode(decom);
        s.setSplitSkuCode(sku);
        s.setStatus(status);
        s.setDecomNum(new BigDecimal(num));
        return s;
    }

    @Test
    public void splitStockUpsertAndStatusZeroDeletesRow() {
        String a = u(), d = u();
        assertEquals(2, splitStockService.importGSplitStockList(List.of(split(a, d, "S1", 1, "2"), split(a, d, "S2", 1, "3"))));
        // S1 under the same area and decom sku is updated from 2 to 4.
        splitStockService.importGSplitStockList(List.of(split(a, d, "S1", 1, "4")));
        assertEquals(0, new BigDecimal(4).compareTo(jdbc.queryForObject(
                "SELECT decom_num FROM g_split_stock WHERE decom_sku_code = ? AND split_sku_code = 'S1'", BigDecimal.class, d)));
        // Status 0 deletes the matching S2 row and counts 1.
        assertEquals(1, splitStockService.importGSplitStockList(List.of(split(a, d, "S2", 0, "3"))));
        assertEquals(List.of("S1"), jdbc.queryForList("SELECT split_sku_code FROM g_split_stock WHERE decom_sku_code = ?", String.class, d));
    }

    @Test
    public void pluEccVendorAndVendorOrgUpsert() {
        String sku = u(), vendor = u();
        // Two passes with the same keys: each import counts its rows, yet each table ends with one
        // row per key and the vendor name of the second pass.
        for (int i = 0; i < 2; i++) {
            GPluEcc e = new GPluEcc();
            e.setSkuCode(sku);
            e.setPluType("1");
            e.setSaleArea("A");
            assertEquals(1, pluEccService.importGPluEccList(List.of(e)));
            GVendorOrg o = new GVendorOrg();
            o.setVendor(vendor);
            o.setVendorOrg("O1");
            assertEquals(1, vendorOrgService.importGVendorOrgList(List.of(o)));
            GVendor v = new GVendor();
            v.setVendor(vendor);
            v.setName("n" + i);
            // a row without vendor code fails, is skipped and still counted
            GVendor bad = new GVendor();
            bad.setName("bad");
            // The failing row counts, so the total is 2 for two rows.
            assertEquals(2, vendorService.importGVendorList(List.of(bad, v)));
        }
        assertEquals(1, count("SELECT COUNT(*) FROM g_plu_ecc WHERE sku_code = ?", sku));
        assertEquals(1, count("SELECT COUNT(*) FROM g_vendor_org WHERE vendor = ?", vendor));
        assertEquals("n1", jdbc.queryForObject("SELECT name FROM g_vendor WHERE vendor = ?", String.class, vendor));
    }
}
