/*
 * Exercises display categories through the service: CRUD, ancestor paths, paged search, the cached
 * full tree, trees limited to what shops list, and search words per category. Each run prefixes
 * names with a base-36 nanoTime stamp, so queries can filter on it and show can print names
 * without it. The helpers create categories through the service and list SKUs with JDBC. show
 * renders a tree as nested bracket text such as A[A1[A11,A12]].
 */
package com.dalvotix.product;

import static org.junit.Assert.*;

import com.dalvotix.product.constant.SkuMemberTypeEnum;
import com.dalvotix.product.dto.*;
import com.dalvotix.product.model.*;
import com.dalvotix.product.service.api.*;
import java.util.*;
import java.util.stream.Collectors;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;

public class RefDisplayCategoryTest extends AbstractServiceTest {
    @Autowired DisplayCategoryService service;
    @Autowired DisplayCategoryManageService manageService;
    @Autowired DisplayCategoryWordService wordService;
    @Autowired RedisTemplate redisTemplate;
    /**
     * A base-36 stamp taken once per test instance; show strips it, so the expected strings use
     * bare names.
     */
    final String u = "R2" + Long.toString(System.nanoTime(), 36);

    /**
     * The helper returns the pid that insertSelective must have set on the passed object.
     */
    long cat(String name, long parent, int level) {
        DisplayCategory c = new DisplayCategory();
        c.setName(u + name); c.setParentId(parent); c.setLevel(level);
        assertEquals(1, service.insertSelective(c));
        return c.getPid();
    }

    /**
     * The SKU code is the prefix plus the category id, so each category gets one SKU; is_commodity
     * decides which member types see it.
     */
    void listed(String shop, long cat, Integer isCommodity) {
        String sku = u + cat;
        jdbc.update("INSERT INTO sku (sku_code, display_category_id) VALUES (?,?)", sku, cat);
        jdbc.update("INSERT INTO sku_shop_stock (sku_code, shop_id, status, is_common, is_commodity) VALUES (?,?,1,0,?)", sku, shop, isCommodity);
    }

    /**
     * Null renders as an empty string, and a node with null or empty children prints only its
     * name.
     */
    String show(List<DisplayCategoryDto> l) {
        return l == null ? "" : l.stream().map(d -> d.getName().replace(u, "") + (d.getChildren() == null || d.getChildren().isEmpty() ? "" : "[" + show(d.getChildren()) + "]")).collect(Collectors.joining(","));
    }

    ShopSearchModel store(String id, String seller) {
        ShopSearchModel m = new ShopSearchModel();
        m.setStoreid(id); m.setSellerid(seller);
        return m;
    }

    @Test
    public void crudLevelsAndPath() {
        long a = cat("A", 0, 1), a1 = cat("A1", a, 2), a11 = cat("A11", a1, 3);
        DisplayCategory c = new DisplayCategory();
        c.setName(u + "B"); c.setParentId(0L); c.setLevel(1);
        assertEquals(1, service.insert(c));
        long b = c.getPid();
        c.setName(u + "B2");
        assertEquals(1, service.updateByPrimaryKey(c));
        DisplayCategory s = new DisplayCategory();
        s.setPid(b); s.setLevel(2);
        // A selective update that sets only the level changes it to 2 and keeps the name B2, as
        // the two reads show.
        assertEquals(1, service.updateByPrimaryKeySelective(s));
        assertEquals(u + "B2", service.selectByPrimaryKey(b).getName());
        assertEquals(2, (int) service.selectByPrimaryKey(b).getLevel());
        assertTrue(service.selectByLevel(1).stream().anyMatch(x -> x.getPid() == a));
        assertEquals(Arrays.asList(a1), service.selectChildren(a).stream().map(DisplayCategory::getPid).collect(Collectors.toList()));
        assertEquals(2, service.selectDisplayCategoryList(Arrays.asList(a, b)).size());
        assertEquals(0, service.selectDisplayCategoryList(new ArrayList<>()).size());
        assertEquals(1, service.deleteByPrimaryKey(b));
        assertNull(service.selectByPrimaryKey(b));
        // root first, the queried node last; an unknown pid gives an empty path
        assertEquals(Arrays.asList(a, a1, a11), service.getCategoryPath(a11).stream().map(DisplayCategory::getPid).collect(Collectors.toList()));
        assertTrue(service.getCategoryPath(-5L).isEmpty());
        DisplayCategoryManageQueryParams p = new DisplayCategoryManageQueryParams();
        // Three prefixed rows remain after B is deleted, so page 2 at two rows per page holds only
        // the third, a11.
        p.setName(u); p.setRows(2); p.setPage(2);
        Map m = manageService.findCategoryByPage(p);
        assertEquals(3, m.get("total"));
        assertEquals(Arrays.asList(a11), ((List<DisplayCategory>) m.get("rows")).stream().map(DisplayCategory::getPid).collect(Collectors.toList()));
    }

    @Test
    public void trees() {
        long a = cat("A", 0, 1), a1 = cat("A1", a, 2), a11 = cat("A11", a1, 3), a12 = cat("A12", a1, 3);
        long b = cat("B", 0, 1), b1 = cat("B1", b, 2), b11 = cat("B11", b1, 3);
        // The full tree is cached under CATEGORY_TREE3; deleting it lets the tree include the
        // categories just created.
        redisTemplate.delete("CATEGORY_TREE3");
        assertTrue(show(service.getCategoryTree(1)).contains("A[A1[A11,A12]],B[B1[B11]]"));
        String shop = u + "S", wh = u + "W";
        // The first row is a shop of type 2 tied to warehouse wh; the second is wh itself, of type
        // 1, with no warehouse.
        jdbc.update("INSERT INTO shop (pid, shop_type, status, warehouse_id) VALUES (?,2,1,?),(?,1,1,NULL)", shop, wh, wh);
        listed(shop, a12, 0);
        listed(wh, b11, 1);
        // the next-day pattern reads the shop's warehouse, any other pattern the shop
        assertEquals("B[B1[B11]]", show(service.selectTreeByShop(shop, "nextday")));
        assertEquals("A[A1[A12]]", show(service.selectTreeByShop(shop, "today")));
        // seller "2" adds the warehouse; a warehouse given as a store is skipped
        List<ShopSearchModel> shops = Arrays.asList(store(shop, "2"), store(wh, "2"));
        assertEquals("A[A1[A12]]", show(service.getCategoryTreeByShops(shops))); // member type 0: plain products only
        // COMPANY_BIG_USER sees only the SKU flagged is_commodity 1, which is listed on the
        // warehouse.
        assertEquals("B[B1[B11]]", show(service.getCategoryTreeByShops(shops, SkuMemberTypeEnum.COMPANY_BIG_USER)));
        assertEquals("A[A1[A12]]", show(service.getCategoryTreeByShops(Arrays.asList(store(shop, "1")), SkuMemberTypeEnum.COMMON_USER)));
        // A warehouse given alone as a store yields an empty tree, even with seller 2.
        assertTrue(service.getCategoryTreeByShops(Arrays.asList(store(wh, "2"))).isEmpty());
    }

    @Test
    public void words() {
        long a = cat("A", 0, 1);
        // A seller display category supplies a pid of the other category kind, for the type-2
        // word.
        jdbc.update("INSERT INTO seller_display_category (seller_id, name, parent_id, level) VALUES (1,?,0,1)", u);
        long sc = jdbc.queryForObject("SELECT pid FROM seller_display_category WHERE name = ?", Long.class, u);
        DisplayCategoryWord w = new DisplayCategoryWord();
        w.setDisplayCategoryId(a); w.setType(1); w.setWord("w1");
        assertEquals(1, wordService.insert(w));
        DisplayCategoryWord sw = new DisplayCategoryWord();
        sw.setDisplayCategoryId(sc); sw.setType(2); sw.setWord("s1");
        assertEquals(1, wordService.insertSelective(sw));
        w.setWord("w2");
        assertEquals(1, wordService.updateByPrimaryKey(w));
        assertEquals("w2", wordService.selectByPrimaryKey(w.getPid()).getWord());
        assertEquals(w.getPid(), wordService.selectByCategory(a, 1).getPid());
        // Words are looked up by category and type, so type 2 on a finds nothing.
        assertNull(wordService.selectByCategory(a, 2));
        DisplayCategoryWordQueryParams p = new DisplayCategoryWordQueryParams();
        p.setDisplayCategoryId(a);
        assertEquals(1, wordService.findByPage(p).get("total"));
        p.setType(2); // seller words, of seller display categories
        // a's only word is type 1, so type 2 with a's id counts none.
        assertEquals(0, wordService.findByPage(p).get("total"));
        p.setDisplayCategoryId(sc);
        Map m = wordService.findByPage(p);
        assertEquals(1, m.get("total"));
        assertEquals("s1", ((List<DisplayCategoryWord>) m.get("rows")).get(0).getWord());
        assertEquals(1, wordService.deleteByPrimaryKey(w.getPid()));
        assertNull(wordService.selectByPrimaryKey(w.getPid()));
    }
}
