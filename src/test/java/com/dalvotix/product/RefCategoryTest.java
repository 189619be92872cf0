/*
 * Covers three areas: caching of category purchasers, the import of brands and categories, and the
 * chain of SAP categories for a SKU. Rows are set up with random ids and direct JDBC inserts, so
 * the service's caches see new rows only once they are cleared. The purchaser test shows three
 * caches that are cleared apart: one per category, one per warehouse and one for the full list.
 * The import tests expect statuses to be remapped and "Job" to be written to both audit columns.
 */
package com.dalvotix.product;

import static org.junit.Assert.*;

import com.dalvotix.product.constant.SapCategoryLevelEnum;
import com.dalvotix.product.model.*;
import com.dalvotix.product.service.api.*;
import java.util.*;
import java.util.function.Function;
import java.util.stream.Collectors;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class RefCategoryTest extends AbstractServiceTest {
    @Autowired CategoryPurchaseService cpService;
    @Autowired BrandService brandService;
    @Autowired CategoryService categoryService;

    /**
     * nextInt(1_000_000_000) plus 100,000,000 gives ids from 100,000,000 to 1,099,999,999 after
     * the R1 prefix, so clashes across runs are unlikely but not excluded.
     */
    static String uid() { return "R1" + (100_000_000 + new Random().nextInt(1_000_000_000)); }

    /**
     * Writes to the table behind the service, so cached reads miss this row until the matching
     * cache is cleared.
     */
    void cp(String cat, String wh, String purchaser) {
        jdbc.update("INSERT INTO category_purchase (category_id, warehouse_id, purchase_id) VALUES (?,?,?)", cat, wh, purchaser);
    }

    static <T> List<String> ids(List<T> l, Function<T, String> f) { return l.stream().map(f).collect(Collectors.toList()); }

    @Test
    public void categoryPurchaseCaches() {
        String c1 = uid(), c2 = uid(), wh = uid();
        cp(c1, wh, "A");
        // Clearing first makes the reads below load from the table, so c1 is found.
        cpService.clearAllCategoryPurchaseCache();
        assertTrue(ids(cpService.getAllCategoryPurchase(), CategoryPurchase::getCategoryId).contains(c1));
        assertEquals(Arrays.asList(c1), ids(cpService.getCategoryPurchaseListByWarehouseId(wh), CategoryPurchase::getCategoryId));
        assertEquals("A", cpService.getCategoryPurchase(c1).getPurchaseId());
        assertNull(cpService.getCategoryPurchase(uid()));
        cp(c2, wh, "B");
        // Changing c1's purchaser behind the service lets the next read show that the per-category
        // entry still holds "A".
        jdbc.update("UPDATE category_purchase SET purchase_id = 'Z' WHERE category_id = ?", c1);
        assertEquals("A", cpService.getCategoryPurchase(c1).getPurchaseId()); // cached
        assertEquals(1, cpService.getCategoryPurchaseListByWarehouseId(wh).size());
        // Clearing by warehouse refreshes the warehouse list to both rows but, as the next check
        // shows, leaves the full list stale.
        cpService.clearAllCategoryPurchaseCacheByWarehouseId(wh);
        assertEquals(2, cpService.getCategoryPurchaseListByWarehouseId(wh).size());
        assertFalse(ids(cpService.getAllCategoryPurchase(), CategoryPurchase::getCategoryId).contains(c2)); // still stale
        cpService.clearAllCategoryPurchaseCache();
        assertTrue(ids(cpService.getAllCategoryPurchase(), CategoryPurchase::getCategoryId).contains(c2));
    }

    @Test
    public void importBrands() {
        // A null list imports nothing and returns 0.
        assertEquals(0, brandService.importBrandList(null));
        Brand b = new Brand();
        b.setPid(uid());
        b.setBrandName("n1");
        b.setStatus(0);
        assertEquals(1, brandService.importBrandList(Arrays.asList(b)));
        // The second import reuses the pid with no status; the row then holds the new name and
        // status 1.
        Brand u = new Brand();
        u.setPid(b.getPid());
        u.setBrandName("n2");
        brandService.importBrandList(Arrays.asList(u));
        Map<String, Object> row = jdbc.queryForMap("SELECT * FROM brand WHERE pid = ?", b.getPid());
        assertEquals("n2", row.get("brand_name"));
        assertEquals(1, ((Number) row.get("status")).intValue());
        assertEquals("Job", row.get("create_by"));
        assertEquals("Job", row.get("update_by"));
    }

    static Category cat(String pid, Integer status, int level) {
        Category c = new Category();
        c.setPid(pid);
        c.setCategoryName("n" + pid);
        c.setStatus(status);
        c.setLevel(level);
        return c;
    }

    @Test
    public void importCategories() {
        String a = uid(), b = uid(), c = uid();
        // All three are new, so the count is 3; status is remapped on import, 2 to 0 and both 0
        // and null to 1, as the reads below show.
        assertEquals(3, categoryService.importCategoryList(Arrays.asList(cat(a, 2, 3), cat(b, 0, 3), cat(c, null, 2))));
        assertEquals(0, (int) categoryService.selectByPrimaryKey(a).getStatus());
        assertEquals(1, (int) categoryService.selectByPrimaryKey(b).getStatus());
        assertEquals(1, (int) categoryService.selectByPrimaryKey(c).getStatus());
        // Re-importing b with status 1 stores 0, so 1 is mapped to 0, like 2.
        categoryService.importCategoryList(Arrays.asList(cat(b, 1, 3)));
        Category got = categoryService.selectByPrimaryKey(b);
        assertEquals(0, (int) got.getStatus());
        assertEquals("Job", got.getUpdateBy());
        assertEquals("Job", got.getCreateBy());
        // Only level-3 rows come back: a and b are included, and c, imported at level 2, is not.
        List<Category> l3 = categoryService.getSapCategoryList(SapCategoryLevelEnum.LEVEL_3);
        assertTrue(ids(l3, Category::getPid).containsAll(Arrays.asList(a, b)));
        assertFalse(ids(l3, Category::getPid).contains(c));
        assertTrue(l3.stream().allMatch(x -> x.getLevel() == 3));
    }

    @Test
    public void skuSapCategoryLevels() {
        // The Z1q prefix makes each root's pid a prefix of its descendants' pids.
        String r1 = "Z1q" + uid(), r2 = "Z1q" + uid(), a = uid(), b = uid(), c = uid();
        String[][] cats = {{r1, "1"}, {r1 + "ab", "3"}, {r2, "1"}, {r2 + "a", "2"}, {r2 + "ab", "3"}, {r2 + "abc", "4"}};
        for (String[] x : cats) jdbc.update("INSERT INTO category (pid, category_name, level) VALUES (?,?,?)", x[0], "n" + x[0], Integer.valueOf(x[1]));
        // The SKUs point at ids such as r1 + "abcd" that have no category row; the chains expected
        // below are the rows whose pid is a prefix of that id, ordered by level.
        jdbc.update("INSERT INTO sku (sku_code, category_id) VALUES (?,?),(?,?),(?,?)", a, r1 + "abcd", b, r2 + "abcd", c, null);
        // The fourth code has no sku row and gets no entry, hence size 3; c has a row with a null
        // category and maps to an empty list.
        Map<String, List<Category>> m = categoryService.getSkuSapCategoryBatch(Arrays.asList(a, b, c, uid()));
        assertEquals(3, m.size());
        assertEquals(Arrays.asList(r1, r1 + "ab"), ids(m.get(a), Category::getPid)); // level 2 missing: no gap left
        assertEquals(Arrays.asList(r2, r2 + "a", r2 + "ab", r2 + "abc"), ids(m.get(b), Category::getPid));
        assertEquals("n" + r2 + "abc", m.get(b).get(3).getCategoryName());
        assertTrue(m.get(c).isEmpty());
    }
}
