/*
 * Exercises three services against the test database: supplier CRUD with its cache, image-group
 * merging over sku rows inserted with jdbc, and shop price serials keyed by shop id and flag. The
 * prefix u tags every supplier code, login name, sku and shop id the tests create, so lookups
 * match only this run's rows. Within each test, later steps read back what earlier ones wrote, so
 * the order of statements matters.
 */
package com.dalvotix.product;

import static org.junit.Assert.*;

import com.dalvotix.product.dto.*;
import com.dalvotix.product.model.*;
import com.dalvotix.product.service.api.*;
import java.util.*;
import java.util.stream.Collectors;
import javax.com.yonghui.common.exception.BaseKnownException;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class RefSupplierImageSerialTest extends AbstractServiceTest {
    @Autowired SupplierService supplierService;
    @Autowired ImageManageService imageService;
    @Autowired ShopPriceSerialService serialService;
    /**
     * Built from nanoTime in base 36, so it stays short; JUnit makes a new instance per test, and
     * selectByLoginName(u) depends on it matching only this test's two suppliers.
     */
    final String u = "R2" + Long.toString(System.nanoTime(), 36);

    /**
     * Builds an unsaved supplier under login name u; jd and duration may be null, as they are for
     * supplier b.
     */
    Supplier supplier(String code, String name, Integer jd, Integer duration) {
        Supplier s = new Supplier();
        s.setSupplierCode(code); s.setSupplierName(name); s.setLoginName(u); s.setJdTimeMinute(jd); s.setDuration(duration);
        return s;
    }

    /**
     * A null group leaves the choice to the merge; the test shows such rows joining the group of a
     * listed row that already has one.
     */
    ImageManageDto dto(String sku, Long group) {
        ImageManageDto d = new ImageManageDto();
        d.setSkuCode(sku); d.setGroupId(group);
        return d;
    }

    @Test
    public void suppliers() {
        // a carries timing values 10 and 5, while b carries nulls, so both insert paths are
        // checked with and without them.
        Supplier a = supplier(u + "A", "na", 10, 5), b = supplier(u + "B", "nb", null, null);
        // The insert calls must set the generated pid on the passed object, since a and b are
        // later addressed by getPid().
        assertEquals(1, supplierService.insert(a));
        assertEquals(1, supplierService.insertSelective(b));
        assertTrue(supplierService.selectAllSupplier().stream().anyMatch(d -> d.getSupplierCode().equals(u + "B")));
        // This first cache read stores "na" under code uA; the read after the update shows the
        // entry is not refreshed.
        assertEquals("na", supplierService.selectBySupplierCodeFromCache(u + "A").getSupplierName());
        // selective update skips null names, then writes jdTimeMinute and duration as given, nulls included
        Supplier s = new Supplier();
        // The supplier code is left null, yet the row still reads uA afterwards, while the stored
        // duration 5 becomes null.
        s.setPid(a.getPid()); s.setSupplierName("na2"); s.setJdTimeMinute(30);
        assertEquals(1, supplierService.updateByPrimaryKeySelective(s));
        Supplier r = supplierService.selectBySupplierCode(u + "A");
        assertEquals("na2", r.getSupplierName());
        assertEquals(u + "A", r.getSupplierCode());
        assertEquals(30, (int) r.getJdTimeMinute());
        assertNull(r.getDuration());
        assertEquals("na", supplierService.selectBySupplierCodeFromCache(u + "A").getSupplierName()); // cache kept
        assertNull(supplierService.selectBySupplierCodeFromCache(u + "none").getSupplierCode()); // blank placeholder
        b.setSupplierName("nb2");
        // b still holds its own code, login name and null timings, so this full update changes
        // only the name.
        assertEquals(1, supplierService.updateByPrimaryKey(b));
        assertEquals("nb2", supplierService.selectByPrimaryKey(b.getPid()).getSupplierName());
        assertTrue(supplierService.selectAllSupplier().stream().anyMatch(d -> "nb2".equals(d.getSupplierName())));
        // Both suppliers of this test still carry login name u here, since b is deleted only at
        // the end.
        assertEquals(2, supplierService.selectByLoginName(u).size());
        assertTrue(supplierService.selectByLoginName(u + "none").isEmpty());
        SupplierQueryParams p = new SupplierQueryParams();
        p.setSupplierCode(u + "B");
        // The page result is a map with "total" and "rows"; filtering on b's code leaves one row.
        Map m = supplierService.findSupplierByPage(p);
        assertEquals(1, m.get("total"));
        assertEquals("nb2", ((List<Supplier>) m.get("rows")).get(0).getSupplierName());
        assertEquals(1, supplierService.deleteByPrimaryKey(b.getPid()));
        assertNull(supplierService.selectByPrimaryKey(b.getPid()));
    }

    @Test
    public void imageGroups() {
        String s1 = u + "1", s2 = u + "2", s3 = u + "3";
        // Three skus with a relative image path, a NULL image and an empty one, to see which main
        // images get the image host.
        jdbc.update("INSERT INTO sku (sku_code, main_img) VALUES (?,'/p/1.jpg'),(?,NULL),(?,'')", s1, s2, s3);
        // Neither sku has a group, so both land in one new group, whose id is read back below.
        imageService.mergeImageGroup(Arrays.asList(dto(s1, null), dto(s2, null)));
        ImageManageQueryParams p = new ImageManageQueryParams();
        p.setSkuCode(s1);
        ImageManageDto r1 = ((List<ImageManageDto>) imageService.findImageManageByPage(p).get("rows")).get(0);
        assertEquals("http://image.shop.example/p/1.jpg", r1.getMainImg());
        Long g = r1.getGroupId();
        assertNotNull(g);
        // s3 has no group and s1 is already in g, so s3 joins g and the group grows to three rows.
        imageService.mergeImageGroup(Arrays.asList(dto(s3, null), dto(s1, g)));
        p.setSkuCode(null); p.setGroupId(g);
        Map m = imageService.findImageManageByPage(p);
        assertEquals(3, m.get("total"));
        List<ImageManageDto> rows = (List<ImageManageDto>) m.get("rows");
        // The rows come back as s1, s2, s3, which the index-based checks below depend on.
        assertEquals(Arrays.asList(s1, s2, s3), rows.stream().map(ImageManageDto::getSkuCode).collect(Collectors.toList()));
        assertNull(rows.get(1).getMainImg()); // blank images get no domain
        // The empty string comes back unchanged, distinct from the null of s2.
        assertEquals("", rows.get(2).getMainImg());
        try {
            // Both rows are already in g, and the merge rejects this with a BaseKnownException
            // carrying code 500.
            imageService.mergeImageGroup(Arrays.asList(dto(s1, g), dto(s2, g)));
            fail();
        } catch (BaseKnownException e) {
            assertEquals(500, e.getCode());
        }
        ImageManageDto d = dto(s2, g);
        d.setIsSource(1); d.setIsSame(1); d.setLoginName("me");
        imageService.update(d);
        // update writes the login name into update_by of the sku's image_group_item row and sets
        // is_source and is_same to 1.
        assertEquals("me", jdbc.queryForObject("SELECT update_by FROM image_group_item WHERE sku_code = ? AND is_source = 1 AND is_same = 1", String.class, s2));
        imageService.deleteBySkuCode(s3);
        // p still filters on g, which holds s1 and s2 once s3 is deleted.
        assertEquals(2, imageService.findImageManageByPage(p).get("total"));
    }

    @Test
    public void priceSerials() {
        ShopPriceSerial a = new ShopPriceSerial();
        // Rows are looked up by shop id plus flag; a uses flag 0 and b uses flag 11.
        a.setShopId(u); a.setFlag(0); a.setSerialId(1L); a.setStatus(0);
        assertEquals(1, serialService.insertSelective(a));
        ShopPriceSerial b = new ShopPriceSerial();
        b.setShopId(u); b.setFlag(11); b.setSerialId(2L); b.setStatus(0);
        assertEquals(1, serialService.insert(b));
        assertEquals(b.getPid(), serialService.selectByUniqueKey(u, 11).getPid());
        // With no row for flag 5, the lookup returns null rather than an empty object.
        assertNull(serialService.selectByUniqueKey(u, 5));
        ShopPriceSerial s = new ShopPriceSerial();
        s.setPid(a.getPid()); s.setStatus(1);
        // Only status is set, so serialId keeps its value 1.
        assertEquals(1, serialService.updateByPrimaryKeySelective(s));
        assertEquals(1L, (long) serialService.selectByPrimaryKey(a.getPid()).getSerialId());
        s.setShopId(u); s.setFlag(0); s.setLastSerialId(9L);
        // pid is cleared and updateLastSerialId still matches one row through shop id u and flag
        // 0.
        s.setPid(null);
        assertEquals(1, serialService.updateLastSerialId(s));
        ShopPriceSerial r = serialService.selectByUniqueKey(u, 0);
        assertEquals(9L, (long) r.getLastSerialId());
        // Status 1 from the earlier selective update survives the last-serial update.
        assertEquals(1, (int) r.getStatus());
        assertNotNull(r.getUpdateTime());
        b.setStatus(3);
        assertEquals(1, serialService.updateByPrimaryKey(b));
        ShopPriceSerialQueryParams p = new ShopPriceSerialQueryParams();
        // One row per page, page 2: of shop u's two rows, the test expects b, with its new status
        // 3.
        p.setShopId(u); p.setRows(1); p.setPage(2);
        Map m = serialService.findListByPage(p);
        assertEquals(2, m.get("total"));
        assertEquals(3, (int) ((List<ShopPriceSerial>) m.get("rows")).get(0).getStatus());
        assertEquals(1, serialService.deleteByPrimaryKey(a.getPid()));
        assertNull(serialService.selectByPrimaryKey(a.getPid()));
    }
}
