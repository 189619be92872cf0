package com.dalvotix.product;

import static org.junit.Assert.*;

import com.dalvotix.product.dto.SellerDto;
import com.dalvotix.product.dto.ShopDto;
import com.dalvotix.product.dto.ShopGroupDto;
import com.dalvotix.product.service.api.ShopService;
import com.dalvotix.product.service.cache.SellerCacheManager;
import com.dalvotix.product.service.cache.ShopCacheManager;
import java.util.*;
import java.util.stream.Collectors;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

// Each test works in its own longitude band (100, 105, 110), so the shops of one are far from another's points.
public class ShopNearbyTest extends AbstractServiceTest {
    @Autowired ShopService shopService;
    @Autowired SellerCacheManager sellerCache;
    @Autowired ShopCacheManager shopCache;

    @Before
    public void sellers() { // other tests of the same context may have cached these ids before the rows existed
        for (long i = 1; i <= 8; i++) {
            jdbc.update("INSERT IGNORE INTO seller(pid,name,status) VALUES(?,?,1)", i, "S" + i);
            sellerCache.remove(i);
        }
        for (String id : Arrays.asList("W049", "9D01", "W039", "9109")) shopCache.remove(id);
    }

    /** An open shop of the seller, type 0, at the point (null: none), then column/value pairs. */
    void shop(String pid, long seller, Double lng, Object... kv) {
        jdbc.update("DELETE FROM shop WHERE pid=?", pid);
        jdbc.update("INSERT INTO shop(pid,seller_id,shop_type,status,shop_delivery_type,open_date,longitude,latitude)"
                + " VALUES(?,?,0,1,0,NOW()-INTERVAL 1 DAY,?,?)", pid, seller, lng == null ? null : lng.toString(), lng == null ? null : "30.0");
        for (int i = 0; i < kv.length; i += 2) jdbc.update("UPDATE shop SET " + kv[i] + "=? WHERE pid=?", kv[i + 1], pid);
    }

    /** A square polygon of half side d around (x, 30), as delivery_range JSON. */
    static String sq(double x, double d) {
        return String.format("[[{\"lng\":%s,\"lat\":%s},{\"lng\":%s,\"lat\":%s},{\"lng\":%s,\"lat\":%s},{\"lng\":%s,\"lat\":%s}]]",
                x - d, 30 - d, x + d, 30 - d, x + d, 30 + d, x - d, 30 + d);
    }

    static List<String> ids(List<ShopDto> l) { return l.stream().map(ShopDto::getPid).collect(Collectors.toList()); }

    static Set<String> set(String... s) { return new HashSet<>(Arrays.asList(s)); }

    static void invalid(Runnable r) {
        try { r.run(); fail(); } catch (RuntimeException e) { assertEquals("InvalidArgumentException", e.getClass().getSimpleName()); }
    }

    @Test
    public void nearbyRankingAndRecommend() {
        shop("T31A", 1, 100.027, "shop_delivery_type", 1 | 2 | 16, "delivery_range", sq(100, .01)); // 2.6 km, delivers here today
        shop("T31B", 1, 100.005, "shop_delivery_type", 1);                                         // 0.5 km, no range
        shop("T31W", 1, 100.001, "shop_type", 1, "shop_delivery_type", 1, "delivery_range", sq(100, .01));
        shop("T31E", 8, 100.01, "shop_delivery_type", 1, "delivery_range", sq(100.1, .01));        // CSX_MALL
        shop("T31F", 8, 102.0);                                                                    // beyond 100 km
        shop("W049", 2, null, "shop_type", 1, "delivery_range", sq(100.1, .05));
        List<ShopDto> l = shopService.getShopNearby(100.0, 30.0);
        assertEquals(Arrays.asList("T31A", "T31B"), ids(l).subList(0, 2)); // today first, then nearest; warehouse skipped
        assertFalse(ids(l).contains("T31W") || ids(l).contains("T31E"));
        assertTrue(l.get(0).getDistance() > l.get(1).getDistance());
        assertEquals(Arrays.asList(1, 0, 1L), Arrays.asList(l.get(0).getIsDelivery(), l.get(0).getIsWarehouseDelivery(), l.get(0).getSeller().getPid()));
        assertEquals(Arrays.asList("nextday", "today"), new ArrayList<>(l.get(0).getShopDeliveryMap().keySet()));
        assertEquals(Integer.valueOf(1), l.get(0).getShopDeliveryMap().get("today").getDelivery());
        assertEquals(Arrays.asList("T31A", "T31B", "T31E"), ids(shopService.getShopNearby(100.0, 30.0, set("T31E", "T31F"))).subList(0, 3));
        assertFalse(ids(shopService.getShopNearby(100.0, 30.0, set("T31E", "T31F"))).contains("T31F"));
        l = shopService.getShopNearby(100.0, 30.0, 1L, 1, false); // pickup keeps search order
        assertEquals(Arrays.asList("T31B", "T31A"), ids(l).subList(0, 2));
        assertEquals(Arrays.asList(0, 1, 1), Arrays.asList(l.get(0).getIsDelivery(), l.get(1).getIsDelivery(), l.get(1).getIsWarehouseDelivery()));
        assertEquals(Arrays.asList("T31E"), ids(shopService.getShopNearby(100.0, 30.0, 8L, 0, false, set("T31E"))));
        assertEquals("T31A", shopService.recommendShop(100.0, 30.0).getPid());
        ShopDto w = shopService.recommendShop(100.1, 30.0); // nobody delivers today: the warehouse covering the point
        assertEquals(Arrays.asList("W049", 0, 1), Arrays.asList(w.getPid(), w.getIsDelivery(), w.getIsWarehouseDelivery()));
        assertEquals("T31E", shopService.recommendShop(100.1, 30.0, set("T31E")).getPid());
        assertNull(shopService.recommendShop(100.5, 30.0).getPid());
    }

    @Test
    public void deliveryBitsAndDefaults() {
        shop("T32S", 1, 105.001, "shop_delivery_type", 1 | 4 | 8, "delivery_range", sq(105, .01), "warehouse_id", "T32W");
        shop("T32W", 2, null, "shop_type", 1, "delivery_range", sq(105.1, .05));
        shop("9D01", 1, null);
        shop("W039", 4, null, "shop_type", 1, "status", 0);
        jdbc.update("DELETE FROM shop WHERE pid='9109'");
        ShopDto s = shopService.getYHShop(105.0, 30.0, 1L, null, 0L, 0); // in its own polygon: today and BBC next day
        assertEquals(Arrays.asList("T32S", 1, 1, 1, 1), Arrays.asList(s.getPid(), s.getIsDelivery(), s.getIsWarehouseDelivery(), s.getIsDisplay(), s.getIsWarehouseDisplay()));
        assertEquals(Long.valueOf(2), s.getShopDeliveryMap().get("nextday").getSellerId()); // NEXTDAY carries MALL
        s = shopService.getYHShop(105.1, 30.0, 1L, "T32S", 0L, 0, null); // only in the warehouse's polygon: B2C next day
        assertEquals(Arrays.asList(0, 1), Arrays.asList(s.getIsDelivery(), s.getIsWarehouseDelivery()));
        s = shopService.calShopDeliveryById(106.0, 30.0, "T32S", 0);
        assertEquals(Arrays.asList(0, 0, 1, 1), Arrays.asList(s.getIsDelivery(), s.getIsWarehouseDelivery(), s.getIsDisplay(), s.getIsWarehouseDisplay()));
        invalid(() -> shopService.calShopDeliveryById(105.0, 30.0, "T32X", 0));
        shop("T32E", 8, 105.002, "shop_delivery_type", 1, "delivery_range", sq(105, .01)); // CSX_MALL: only when listed
        assertEquals("T32E", shopService.getYHShop(105.0, 30.0, 8L, "", 0L, 0, set("T32E")).getPid());
        assertEquals("W039", shopService.getYHShop(0.0, 0.0, 4L, null, 0L, 0).getPid()); // no coordinates: seller default, any status
        assertEquals("9D01", shopService.getDefaultShopBySellerId(null).getPid());
        assertNull(shopService.getDefaultShopBySellerId(3L).getPid());
        invalid(() -> shopService.getYHShop(null, null, 3L, null, 0L, 0));
    }

    /** The ids of the sellers this test gave shops to, in list order, after checking the list's first and last. */
    static List<Long> sellerIds(List<SellerDto> l, long first) {
        assertEquals(Arrays.asList(first, 4L), Arrays.asList(l.get(0).getPid(), l.get(l.size() - 1).getPid()));
        return l.stream().map(SellerDto::getPid).filter(Arrays.asList(1L, 2L, 3L, 4L, 8L)::contains).collect(Collectors.toList());
    }

    @Test
    public void sellersNearbyMallFirstCsxLast() {
        shop("T33H", 1, 110.02, "shop_delivery_type", 1, "delivery_range", sq(110, .01)); // 1.9 km, today
        shop("T33B", 3, 110.01);  // 1 km
        shop("T33C", 4, 110.005); // 0.5 km, CSX
        shop("T33E", 8, 110.003); // 0.3 km, CSX_MALL
        List<SellerDto> l = shopService.getYHShopNearby(110.0, 30.0, 1L, 0);
        assertEquals(Arrays.asList(2L, 3L, 1L, 4L), sellerIds(l, 2));
        assertEquals("T33H", l.get(0).getShopList().get(0).getPid()); // city 1: MALL takes the HYD shop delivering today
        l = shopService.getYHShopNearby(110.0, 30.0, 3L, 0, set("T33E"));
        assertEquals(Arrays.asList(8L, 3L, 1L, 4L), sellerIds(l, 8));
        assertEquals("T33E", l.get(0).getShopList().get(0).getPid());
        l = shopService.getYHShopNearby(110.0, 30.0, 1L, 0); // the same again: nothing left of the listed CSX_MALL shop
        assertEquals(Arrays.asList(2L, 3L, 1L, 4L), sellerIds(l, 2));
    }

    @Test
    public void pickupGroupsDropUnlistedCsxMall() {
        jdbc.update("REPLACE INTO area(pid,city_id,name) VALUES(93401,9340,'North'),(93402,9340,'South')");
        shop("T34A", 1, null, "city_id", 9340, "area_id", 93402);
        shop("T34B", 8, null, "city_id", 9340, "area_id", 93401);
        shop("T34C", 8, null, "city_id", 9340, "area_id", 93401);
        shop("T34W", 1, null, "city_id", 9340, "area_id", 93401, "shop_type", 1);
        assertTrue(shopService.getShopGroupByCity(9340L, 8L).isEmpty()); // drops the unlisted CSX_MALL shops from its own answer only
        List<ShopGroupDto> g = shopService.getShopGroupByCity(9340L, 8L, set("T34B"));
        assertEquals(1, g.size());
        assertEquals(Arrays.asList("North", "T34B"), Arrays.asList(g.get(0).getName(), g.get(0).getStores().get(0).getPid()));
        assertEquals(1, g.get(0).getStores().size());
        for (List<ShopGroupDto> h : Arrays.asList(shopService.getShopGroupByCity(9340L), shopService.getShopGroupByCity(9340L, 1L))) {
            assertEquals(1, h.size()); // CSX_MALL shops and the warehouse gone, and North with them
            assertEquals(Arrays.asList(93402L, "South", "T34A"), Arrays.asList(h.get(0).getAreaId(), h.get(0).getName(), h.get(0).getStores().get(0).getPid()));
        }
    }
}
