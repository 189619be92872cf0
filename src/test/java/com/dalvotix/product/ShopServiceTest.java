/*
 * Tests the shop service and the G-shop import against rows written directly with jdbc. It covers
 * which insert and update paths publish a shop-change event, lookups filtered by status, open
 * date, tohome status and app, and list and cache queries. It also covers paging, delivery range
 * and time updates, and the copy of imported G shops into the shop table. The shop helper rebuilds
 * a row as an open type-0 shop and then patches single columns, so each test names only what
 * differs. Cached lists are deleted through Redis before they are read, so the rows of this test
 * show up.
 */
package com.dalvotix.product;

import static org.junit.Assert.*;

import com.dalvotix.common.constants.App;
import com.dalvotix.common.geography.model.CoordinateInfo;
import com.dalvotix.common.geography.model.CoordinateType;
import com.dalvotix.product.dto.GShopDto;
import com.dalvotix.product.dto.ShopManageQueryParams;
import com.dalvotix.product.model.GShop;
import com.dalvotix.product.model.Shop;
import com.dalvotix.product.service.api.GShopService;
import com.dalvotix.product.service.api.ShopService;
import com.dalvotix.stubs.EventMessageServiceStub;
import java.util.*;
import java.util.stream.Collectors;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;

public class ShopServiceTest extends AbstractServiceTest {
    @Autowired ShopService shopService;
    @Autowired GShopService gShopService;
    /**
     * Records what the service publishes; published() counts from its event list.
     */
    @Autowired EventMessageServiceStub events;
    /**
     * Used to drop cached shop lists before the list queries.
     */
    @Autowired RedisTemplate redisTemplate;

    /** A shop open since yesterday, type 0, then the given column/value pairs. */
    void shop(String pid, long seller, Object... kv) {
        // Pids are fixed, so the old row is deleted before the insert to let the helper run again.
        jdbc.update("DELETE FROM shop WHERE pid=?", pid);
        // shop_code is "C" plus the pid, which the selectByShopCode and range checks rely on.
        jdbc.update("INSERT INTO shop(pid,shop_code,seller_id,shop_type,status,tohome_status,shop_delivery_type,open_date)"
                + " VALUES(?,?,?,0,1,0,0,NOW()-INTERVAL 1 DAY)", pid, "C" + pid, seller);
        // kv holds column/value pairs, each applied by its own UPDATE; a later pair on the same
        // column wins.
        for (int i = 0; i < kv.length; i += 2) jdbc.update("UPDATE shop SET " + kv[i] + "=? WHERE pid=?", kv[i + 1], pid);
    }

    long published(String pid) {
        // Counts the shop-change events for this pid among all that the stub has recorded.
        return events.getEvents().stream().filter(e -> "shop-change".equals(e.get("definitionId")) && pid.equals(e.get("shopId"))).count();
    }

    static Set<String> ids(Collection<? extends Shop> l) { return l.stream().map(Shop::getPid).collect(Collectors.toSet()); }

    @Test
    public void crudPublishesOnInsertAndSelectiveUpdate() {
        // Removes leftovers so neither insert meets an existing key.
        jdbc.update("DELETE FROM shop WHERE pid IN ('T28A','T28B')");
        Shop s = new Shop();
        s.setPid("T28A"); s.setShopName("A"); s.setSellerId(1L); s.setStatus(1);
        // insert publishes one shop-change event, while insertSelective below publishes none.
        assertEquals(1, shopService.insert(s));
        assertEquals(1, published("T28A"));
        s.setPid("T28B");
        assertEquals(1, shopService.insertSelective(s));
        assertEquals(0, published("T28B"));
        Shop u = new Shop();
        u.setPid("T28A"); u.setShopName("A2");
        // A selective update publishes again, bringing the count to 2, and keeps sellerId 1
        // because u sets only the name.
        assertEquals(1, shopService.updateByPrimaryKeySelective(u));
        assertEquals(2, published("T28A"));
        Shop a = shopService.selectByPrimaryKey("T28A");
        assertEquals("A2", a.getShopName());
        assertEquals(Long.valueOf(1), a.getSellerId());
        // A full update with u publishes nothing new and overwrites sellerId 1 with u's null.
        assertEquals(1, shopService.updateByPrimaryKey(u));
        assertEquals(2, published("T28A"));
        assertNull(shopService.selectByPrimaryKey("T28A").getSellerId());
        assertEquals(1, shopService.deleteByPrimaryKey("T28A"));
        assertNull(shopService.selectByPrimaryKey("T28A"));
    }

    @Test
    public void lookupRulesAndWarehouseId() {
        // T29O is open with tohome_status -1; each of the next rows breaks one condition: open
        // date tomorrow, status 0, status -1, warehouse type.
        shop("T29O", 1, "tohome_status", -1);
        shop("T29F", 1, "open_date", new Date(System.currentTimeMillis() + 86400000L));
        shop("T29C", 1, "status", 0, "tohome_status", 1);
        shop("T29D", 1, "status", -1);
        shop("T29W", 2, "shop_type", 1, "warehouse_id", "X");
        shop("T29S", 1, "warehouse_id", "WS");
        // City 9290 carries warehouse WC, which T29N has only through its city_id.
        jdbc.update("REPLACE INTO city(pid,name,warehouse_id) VALUES(9290,'c29','WC')");
        shop("T29N", 1, "city_id", 9290);
        assertEquals("T29O", shopService.getShopById("T29O").getPid());
        assertNull(shopService.getShopById("T29F"));  // opens tomorrow
        assertNull(shopService.getShopById("T29C"));
        assertNull(shopService.getShopById("T29X"));
        // With an app, these cases follow tohome_status: YH_TO_HOME passes -1 and fails 1,
        // YH_TO_SHOP passes 1 and fails -1, and a null app gives null.
        assertNotNull(shopService.getShopById("T29O", App.YH_TO_HOME));
        assertNull(shopService.getShopById("T29C", App.YH_TO_HOME));
        assertNotNull(shopService.getShopById("T29C", App.YH_TO_SHOP)); // only tohomeStatus counts
        assertNull(shopService.getShopById("T29O", App.YH_TO_SHOP));
        assertNull(shopService.getShopById("T29O", null));
        // getAnyShopById ignores the open date and accepts status 0, but not status -1.
        assertNotNull(shopService.getAnyShopById("T29F"));
        assertNotNull(shopService.getAnyShopById("T29C"));
        assertNull(shopService.getAnyShopById("T29D"));
        // With YH_TO_SHOP, status -1 passes when tohome_status is 0, while -1 tohome fails;
        // YH_TO_HOME rejects T29D.
        assertNotNull(shopService.getAnyShopById("T29D", App.YH_TO_SHOP));
        assertNull(shopService.getAnyShopById("T29O", App.YH_TO_SHOP));
        assertNull(shopService.getAnyShopById("T29D", App.YH_TO_HOME));
        assertNull(shopService.getAnyShopById("T29O", null));
        assertEquals("T29D", shopService.getShopByIdWithAllStatus("T29D").getPid());
        assertNull(shopService.getShopByIdWithAllStatus("T29X"));
        assertEquals("T29W", shopService.getWarehouseById("T29W").getPid());
        assertNull(shopService.getWarehouseById("T29S"));
        assertEquals("T29W", shopService.getWarehouseId("T29W")); // itself before its warehouseId
        // Then the shop's own warehouse_id, then its city's; T29D has neither and gives null.
        assertEquals("WS", shopService.getWarehouseId("T29S"));
        assertEquals("WC", shopService.getWarehouseId("T29N"));
        assertNull(shopService.getWarehouseId("T29D"));
    }

    @Test
    public void lists() {
        // Seller 930 gets open A, closed B, C with tohome_status 0, and warehouse W; A and B share
        // parent T30P.
        shop("T30A", 930, "tohome_status", 1, "parent_shop_id", "T30P");
        shop("T30B", 930, "status", 0, "tohome_status", 1, "parent_shop_id", "T30P");
        shop("T30C", 930, "tohome_status", 0);
        shop("T30W", 930, "shop_type", 1, "city_id", 9300);
        // Drops the cached shop lists, shop ids and city-9300 warehouses, so the queries below see
        // the rows just written.
        redisTemplate.delete(Arrays.asList("ShopService_ALL_Shop", "ShopService_ALL_ShopId", "ShopServiceImpl_ALL_Warehouses:City9300"));
        assertTrue(ids(shopService.getAllShops()).containsAll(Arrays.asList("T30A", "T30B")));
        assertTrue(ids(shopService.getAllShops(null)).contains("T30B"));
        Set<String> home = ids(shopService.getAllShops(App.YH_TO_HOME)), toShop = ids(shopService.getAllShops(App.YH_TO_SHOP));
        // The to-home list includes C (tohome 0) and excludes B, while the to-shop list does the
        // opposite.
        assertTrue(home.contains("T30C") && !home.contains("T30B"));
        assertTrue(toShop.contains("T30B") && !toShop.contains("T30C"));
        // All four rows of seller 930, the closed one and the warehouse included.
        assertEquals(4, shopService.getShopListBySellerId(930L).size());
        assertEquals(new HashSet<>(Arrays.asList("T30A", "T30B")), ids(shopService.getShopListBySellerId(930L, App.YH_TO_SHOP)));
        // YH_TO_HOME keeps three of the four rows; among A, B and C, getShops below keeps A and C.
        assertEquals(3, shopService.getShopListBySellerId(930L, App.YH_TO_HOME).size());
        List<String> abc = Arrays.asList("T30A", "T30B", "T30C");
        assertEquals(3, shopService.getShops(abc).size());
        assertEquals(new HashSet<>(Arrays.asList("T30A", "T30C")), ids(shopService.getShops(abc, App.YH_TO_HOME)));
        assertTrue(shopService.getShops(new ArrayList<>()).isEmpty());
        assertTrue(ids(shopService.getAllWarehouses()).contains("T30W") && !ids(shopService.getAllWarehouses()).contains("T30A"));
        Set<String> open = ids(shopService.selectOpenShops());
        assertTrue(open.contains("T30A") && !open.contains("T30B"));
        // Here only A qualifies: B is closed and C has tohome_status 0.
        Set<String> openHome = ids(shopService.selectAllOpenToHomeShops());
        assertTrue(openHome.contains("T30A") && !openHome.contains("T30B") && !openHome.contains("T30C"));
        // The city id is passed as a string; only T30W has city 9300.
        assertEquals(Collections.singleton("T30W"), ids(shopService.getWarehousesByCityId("9300")));
        assertTrue(ids(shopService.getAllShopsFromCache()).contains("T30C"));
        assertTrue(shopService.getAllShopIdsFromCache().contains("T30B"));
        // B shares parent T30P but is closed, so only A comes back.
        assertEquals(Collections.singleton("T30A"), ids(shopService.selectOpenShopsByParentShopId("T30P")));
        assertEquals("T30C", shopService.selectByShopCode("CT30C").getPid());
    }

    @Test
    public void pageRangeAndDeliveryTime() {
        shop("T35A", 935);
        shop("T35B", 935);
        ShopManageQueryParams q = new ShopManageQueryParams();
        // Page 2 with one row per page; of seller 935's two shops, the test expects T35B there.
        q.setSellerId("935"); q.setRows(1); q.setPage(2);
        Map m = shopService.findShopByPage(q);
        assertEquals(2, m.get("total"));
        assertEquals("T35B", ((List<Shop>) m.get("rows")).get(0).getPid());
        // A triangle in BAIDU coordinates with corners (120,30), (121,30) and (121,31); inside it,
        // lat runs from 30 up to 30 + (lng - 120).
        List<List<CoordinateInfo>> range = Collections.singletonList(Arrays.asList(new CoordinateInfo(CoordinateType.BAIDU, 120, 30),
                new CoordinateInfo(CoordinateType.BAIDU, 121, 30), new CoordinateInfo(CoordinateType.BAIDU, 121, 31)));
        // A blank shop id, an empty range and an unknown shop each must throw
        // IllegalArgumentException.
        for (Runnable r : Arrays.<Runnable>asList(() -> shopService.updateDeliveryRange(" ", range, "op"),
                () -> shopService.updateDeliveryRange("T35A", new ArrayList<>(), "op"),
                () -> shopService.updateDeliveryRange("T35X", range, "op"))) {
            try { r.run(); fail(); } catch (IllegalArgumentException expected) { }
        }
        shopService.updateDeliveryRange("T35A", range, "op");
        Shop a = shopService.selectByPrimaryKey("T35A");
        // The update records the operator in update_by and leaves shop_code unchanged.
        assertEquals("op", a.getUpdateBy());
        assertEquals("CT35A", a.getShopCode());
        // At lng 120.9, the inside reaches lat 30.9, so 30.5 is in; at lng 120.1, it reaches only
        // 30.1, so 30.9 is out.
        assertTrue(shopService.isPointInPolygon(120.9, 30.5, a.getDeliveryRange()));
        assertFalse(shopService.isPointInPolygon(120.1, 30.9, a.getDeliveryRange()));
        // An unparseable range or a null longitude gives false rather than an exception.
        assertFalse(shopService.isPointInPolygon(120.9, 30.5, "not json"));
        assertFalse(shopService.isPointInPolygon(null, 30.5, a.getDeliveryRange()));
        // Empty query params match no shop, so the returned count is 0.
        assertEquals(0, shopService.updateDeliveryTime("08:00", "20:00", new ShopManageQueryParams()));
        q = new ShopManageQueryParams();
        q.setSellerIds(Arrays.asList("935"));
        // Filtering by the seller id list updates both shops of seller 935, which the count query
        // confirms in the table.
        assertEquals(2, shopService.updateDeliveryTime("08:00", "20:00", q));
        assertEquals(Integer.valueOf(2), jdbc.queryForObject("SELECT COUNT(*) FROM shop WHERE seller_id=935 AND delivery_start='08:00' AND delivery_end='20:00'", Integer.class));
    }

    /**
     * A G shop with ERP id "E" plus id, short name "s" plus name, fixed SAP coordinates and an
     * optional parent.
     */
    static GShop g(String id, String name, String parent) {
        GShop g = new GShop();
        g.setShopId(id); g.setName(name); g.setShortName("s" + name); g.setErpShopId("E" + id); g.setSapLng("118.1"); g.setSapLat("24.5"); g.setParentShopId(parent);
        return g;
    }

    @Test
    public void importGShops() {
        jdbc.update("DELETE FROM g_shop WHERE shop_id IN ('9D936','T3602','T36P')");
        jdbc.update("DELETE FROM shop WHERE pid IN ('9D936','T36P')");
        // T3602 already exists as "Old"; the import must leave that name alone.
        shop("T3602", 3, "shop_name", "Old");
        // All three rows count, new and existing ones alike.
        assertEquals(3, gShopService.importGShopList(Arrays.asList(g("9D936", "N1", "T36P"), g("T3602", "N2", "T36P"), g("T36P", "DC", null))));
        Shop d = shopService.selectByPrimaryKey("9D936");
        assertEquals(Long.valueOf(1), d.getSellerId());  // "9D" ids get the HYD seller
        assertEquals(Long.valueOf(3), shopService.selectByPrimaryKey("T36P").getSellerId());
        // A newly imported shop has status and switch status 0, is created by "Job", and gets its
        // shop code from the ERP id, its display name from the short name and its longitude from
        // sapLng.
        assertEquals(Arrays.asList(0, 0, "Job", "E9D936", "sN1", "118.1", "T36P"),
                Arrays.asList(d.getStatus(), d.getSwitchStatus(), d.getCreateBy(), d.getShopCode(), d.getDisplayShopName(), d.getLongitude(), d.getParentShopId()));
        assertEquals("Old", shopService.selectByPrimaryKey("T3602").getShopName());
        assertNull(shopService.getWarehouseById("9D936")); // an imported shop is no warehouse, and has no city
        assertNull(shopService.getWarehouseId("9D936"));
        // Re-importing an existing id counts 1, but the shop keeps name N1; g_shop takes N1b, and
        // the null parent leaves T36P in place.
        assertEquals(1, gShopService.importGShopList(Collections.singletonList(g("9D936", "N1b", null))));
        assertEquals("N1", shopService.selectByPrimaryKey("9D936").getShopName());
        assertEquals("T36P", gShopService.getParentShopId("9D936"));
        assertEquals("T36P", gShopService.getDC("9D936").getShopId());
        assertEquals("DC", gShopService.getDC("9D936").getName());
        // The children of T36P come back with 9D936 before T3602.
        assertEquals(Arrays.asList("9D936", "T3602"), gShopService.getShopList("T36P").stream().map(GShopDto::getShopId).collect(Collectors.toList()));
        assertEquals("N1b", gShopService.getShopList("T36P").get(0).getName());
        // A null list imports nothing and returns 0.
        assertEquals(0, gShopService.importGShopList(null));
    }
}
