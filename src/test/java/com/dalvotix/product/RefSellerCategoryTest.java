/*
 * Seller display categories, each scoped by seller: CRUD, ancestor path, paged search, a delete
 * that is refused while children exist, and trees limited to the SKUs a shop lists. The helpers
 * create categories through the service and list SKUs with JDBC, setting stock, auto-hide and
 * is_commodity. Whether the tree drops auto-hidden items with no stock depends on a config flag
 * read while the test runs, except for seller 4.
 */
package com.dalvotix.product;

import static org.junit.Assert.*;

import com.dalvotix.common.config.ConfigManager;
import com.dalvotix.product.constant.SkuMemberTypeEnum;
import com.dalvotix.product.dto.*;
import com.dalvotix.product.model.*;
import com.dalvotix.product.service.api.*;
import java.util.*;
import java.util.stream.Collectors;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class RefSellerCategoryTest extends AbstractServiceTest {
    @Autowired SellerDisplayCategoryService service;
    final String u = "R2" + Long.toString(System.nanoTime(), 36);

    /**
     * Names carry the run prefix, and the seller id scopes the level and child lookups below.
     */
    long cat(long seller, String name, long parent, int level) {
        SellerDisplayCategory c = new SellerDisplayCategory();
        c.setSellerId(seller); c.setName(u + name); c.setParentId(parent); c.setLevel(level);
        assertEquals(1, service.insertSelective(c));
        return c.getPid();
    }

    /**
     * qty 0 with autoHide 1 is the case expected to drop out of filtered trees; isCommodity 1
     * marks items only company big users see.
     */
    void listed(String shop, long cat, double qty, int autoHide, int isCommodity) {
        String sku = u + cat;
        jdbc.update("INSERT INTO sku (sku_code, seller_display_category_id) VALUES (?,?)", sku, cat);
        jdbc.update("INSERT INTO sku_shop_stock (sku_code, shop_id, status, onsale_qty, auto_hide, is_common, is_commodity) VALUES (?,?,1,?,?,0,?)", sku, shop, qty, autoHide, isCommodity);
    }

    String show(List<SellerDisplayCategoryDto> l) {
        return l.stream().map(d -> d.getName().replace(u, "") + (d.getChildren() == null || d.getChildren().isEmpty() ? "" : "[" + show(d.getChildren()) + "]")).collect(Collectors.joining(","));
    }

    static List<Long> pids(List<SellerDisplayCategory> l) { return l.stream().map(SellerDisplayCategory::getPid).collect(Collectors.toList()); }

    @Test
    public void crudDeleteAndPath() {
        long a = cat(1, "A", 0, 1), a1 = cat(1, "A1", a, 2), a11 = cat(1, "A11", a1, 3), x = cat(3, "X", 0, 1);
        SellerDisplayCategory c = service.selectByPrimaryKey(x);
        c.setName(u + "Y");
        assertEquals(1, service.updateByPrimaryKey(c));
        assertEquals(u + "Y", service.selectByPrimaryKey(x).getName());
        assertTrue(pids(service.selectByLevel(1, 1L)).contains(a));
        // x belongs to seller 3, so it is absent from seller 1's level-1 list.
        assertFalse(pids(service.selectByLevel(1, 1L)).contains(x));
        assertEquals(Arrays.asList(a1), pids(service.selectChildren(a, 1L)));
        // a's children belong to seller 1, so asking as seller 3 finds none.
        assertTrue(service.selectChildren(a, 3L).isEmpty());
        assertEquals(Arrays.asList(a, x), pids(service.selectSellerDisplayCategoryList(Arrays.asList(a, x))));
        assertEquals(Arrays.asList(x), pids(service.selectSellerDisplayCategoryListBySellerId(3L, Arrays.asList(a, x))));
        // root first
        assertEquals(Arrays.asList(a, a1, a11), pids(service.getCategoryPath(a11)));
        SellerDisplayCategoryManageQueryParams p = new SellerDisplayCategoryManageQueryParams();
        p.setSellerId(1L); p.setName(u); p.setLevel(2);
        // The prefix, level 2 and seller 1 together match only a1.
        Map m = service.findCategoryByPage(p);
        assertEquals(1, m.get("total"));
        assertEquals(Arrays.asList(a1), pids((List<SellerDisplayCategory>) m.get("rows")));
        // refused while children exist; a missing row gives code 1 too
        assertEquals(1, (int) service.deleteByPrimaryKey(a1).getCode());
        assertNotNull(service.selectByPrimaryKey(a1));
        // Once a11 is gone a1 has no children and deletes with code 0; deleting it again finds no
        // row and gets 1.
        assertEquals(0, (int) service.deleteByPrimaryKey(a11).getCode());
        assertEquals(0, (int) service.deleteByPrimaryKey(a1).getCode());
        assertEquals(1, (int) service.deleteByPrimaryKey(a1).getCode());
    }

    @Test
    public void treesBySellerAndShop() {
        String shop = u + "S";
        long a = cat(1, "A", 0, 1), a1 = cat(1, "A1", a, 2), b = cat(1, "B", 0, 1), b1 = cat(1, "B1", b, 2);
        listed(shop, a1, 5, 1, 0);
        listed(shop, b1, 0, 1, 0); // auto-hidden with no stock
        cat(1, "C", 0, 1); // nothing listed
        // the category-flag setting "1" serves the tree filtered by stock and auto-hide
        boolean filtered = "1".equals(ConfigManager.getInstance().getConfig("PRODUCT_CENTER", "category-flag"));
        String expect = filtered ? "A[A1]" : "A[A1],B[B1]";
        // B appears only when unfiltered, because B1's SKU has no stock and auto-hide set; C never
        // appears since nothing is listed under it.
        assertEquals(expect, show(service.selectTreeBySellerAndShop(1L, shop)));
        assertEquals(expect, show(service.selectTreeBySellerAndShop(1L, shop, SkuMemberTypeEnum.COMPANY_BIG_USER)));
        // CSX (seller 4) always gets the filtered tree of its member type
        long c = cat(4, "P", 0, 1), c1 = cat(4, "P1", c, 2), c2 = cat(4, "P2", c, 2), c3 = cat(4, "P3", c, 2);
        listed(shop, c1, 1, 1, 0);
        listed(shop, c2, 1, 0, 1); // company big users only
        listed(shop, c3, 0, 1, 0);
        // P1 has stock and is a plain item, P2 is for company big users only, and P3 has no stock
        // and is hidden; so common users see P1, big company users P2, and company common users
        // nothing.
        assertEquals("P[P1]", show(service.selectTreeBySellerAndShop(4L, shop, SkuMemberTypeEnum.COMMON_USER)));
        assertEquals("P[P2]", show(service.selectTreeBySellerAndShop(4L, shop, SkuMemberTypeEnum.COMPANY_BIG_USER)));
        assertTrue(service.selectTreeBySellerAndShop(4L, shop, SkuMemberTypeEnum.COMPANY_COMMON_USER).isEmpty());
    }
}
