/*
 * Checks seller lookups and their caches, the seller select list, sellers with their shops, and
 * the links between seller, shop and purchaser. Rows are inserted with JDBC using random ids.
 * Tests delete Redis keys such as ALL_SELLERS and the all-purchases key to force reloads.
 * cleanSellersAndShopsCache clears the combined seller-shop cache and the ShopService_ALL_Shop
 * key.
 */
package com.dalvotix.product;

import static org.junit.Assert.*;

import com.dalvotix.product.dto.SellerDto;
import com.dalvotix.product.model.*;
import com.dalvotix.product.service.api.*;
import com.dalvotix.product.service.api.impl.SellerServiceImpl;
import com.dalvotix.product.service.cache.SellerCacheManager;
import java.util.*;
import java.util.stream.Collectors;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;

public class RefSellerTest extends AbstractServiceTest {
    @Autowired SellerService sellerService;
    @Autowired SellerServiceImpl sellerImpl;
    @Autowired SellerCacheManager sellerCache;
    @Autowired CityService cityService;
    @Autowired SellerShopPurchaseService purchaseService;
    @Autowired RedisTemplate redisTemplate;

    static long uid() { return 100_000_000L + new Random().nextInt(1_000_000_000); }

    /**
     * The name is R1s plus the id, so assertions can rebuild it; status 1 marks an active seller.
     */
    long seller(int status) {
        long id = uid();
        jdbc.update("INSERT INTO seller (pid, name, status) VALUES (?,?,?)", id, "R1s" + id, status);
        return id;
    }

    void shop(String id, long seller, int status) {
        jdbc.update("INSERT INTO shop (pid, shop_code, shop_name, seller_id, status) VALUES (?,?,?,?,?)", id, id, id, seller, status);
    }

    static boolean has(Collection<SellerDto> l, long id) { return l.stream().anyMatch(s -> s != null && Objects.equals(s.getPid(), id)); }

    @Test
    public void sellers() {
        redisTemplate.delete("ALL_SELLERS");
        long s1 = seller(1), s0 = seller(0);
        assertTrue(has(sellerService.getAllSellers(), s1));
        long s2 = seller(1);
        assertFalse(has(sellerService.getAllSellers(), s2)); // cached in Redis
        redisTemplate.delete("ALL_SELLERS");
        assertTrue(has(sellerService.getAllSellers(), s2));
        assertEquals("R1s" + s1, sellerService.getSeller(s1).getName());
        // An unknown id gives a Seller with a null pid rather than null.
        assertNull(sellerService.getSeller(uid()).getPid());
        Seller p = new Seller();
        p.setPid(s0);
        assertEquals(0, (int) sellerService.getSellerList(p).get(0).getStatus());
        sellerService.cleanSellersAndShopsCache(); // also drops the active-seller map
        Map<String, Seller> active = sellerImpl.getAllSellersFromCache();
        // The active map is keyed by the id as a string and holds only sellers with status 1, so
        // s0 is absent.
        assertTrue(active.containsKey("" + s1));
        assertFalse(active.containsKey("" + s0));
    }

    @Test
    public void sellerSelect() {
        // INSERT IGNORE keeps any existing sellers 1 to 8, and removing each from the seller cache
        // makes the list read them fresh.
        for (long i = 1; i <= 8; i++) {
            jdbc.update("INSERT IGNORE INTO seller (pid, name, status) VALUES (?,?,1)", i, "YH" + i);
            sellerCache.remove(i);
        }
        List<Long> ids = sellerService.initSellerSelect().stream().map(SellerDto::getPid).collect(Collectors.toList());
        // The leading null pid is the all-sellers entry; ids 2 and 4 are left out.
        assertEquals(Arrays.asList(null, 1L, 3L, 5L, 6L, 7L, 8L), ids);
        assertEquals("全部商家", sellerService.initSellerSelect(null).get(0).getName());
        long c = uid(), s = seller(1);
        cityService.openSeller(c, 2, null);
        cityService.openSeller(c, 4, null);
        cityService.openSeller(c, s, null);
        cityService.openSeller(c, uid(), null); // no seller row: dropped
        // The city's list holds the all-sellers entry plus s: 2 and 4 are left out as in the
        // global list, and the id without a seller row is dropped.
        List<SellerDto> l = sellerService.initSellerSelect(c);
        assertEquals(2, l.size());
        assertNull(l.get(0).getPid());
        assertEquals(s, (long) l.get(1).getPid());
    }

    @Test
    public void sellersAndShops() {
        sellerService.cleanSellersAndShopsCache();
        long s = seller(1);
        String k = "R1sh" + s;
        shop(k + "o", s, 1);
        shop(k + "c", s, 0);
        shop(k + "d", s, -1);
        // Only the status-1 shop is listed; the all-status variant returns the three shops in the
        // order c, d, o.
        assertEquals(Arrays.asList(k + "o"), shops(sellerService.getSellersAndShops(), s));
        assertEquals(Arrays.asList(k + "c", k + "d", k + "o"), shops(sellerService.getSellersAndShopsWithAllStatus(), s));
        shop(k + "p", s, 1);
        assertEquals(1, shops(sellerService.getSellersAndShops(), s).size()); // cached
        // Setting a dummy value lets the test see that the clean call also deletes this key.
        redisTemplate.opsForValue().set("ShopService_ALL_Shop", "x");
        sellerService.cleanSellersAndShopsCache();
        assertNull(redisTemplate.opsForValue().get("ShopService_ALL_Shop"));
        assertEquals(2, shops(sellerService.getSellersAndShops(), s).size());
    }

    /**
     * Picks the shop ids of one seller from the combined list of maps.
     */
    static List<Object> shops(List<Map<String, Object>> l, long seller) {
        return l.stream().filter(m -> ((Number) m.get("sellerId")).longValue() == seller).map(m -> m.get("shopId")).collect(Collectors.toList());
    }

    @Test
    public void sellerShopPurchase() {
        long s = uid();
        String shop = "R1p" + s;
        SellerShopPurchase r = new SellerShopPurchase();
        r.setSellerId(s);
        r.setShopId(shop);
        r.setPurchaseId("P1");
        r.setPurchaseName("n1");
        assertEquals(1, purchaseService.insert(r));
        // The same seller, shop and purchaser again returns -1 and adds no row.
        assertEquals(-1, purchaseService.insert(r));
        r.setShopId("");
        purchaseService.insert(r);
        assertEquals(1, purchaseService.insert(r)); // a blank shopId does not block
        assertEquals("n1", purchaseService.selectSellerShopPurchaseByUniqueKey(shop, "P1").getPurchaseName());
        assertEquals(1, purchaseService.selectSellerShopPurchasesByShopId(shop).size());
        // The seller has three rows: one with the shop and two with a blank shop id.
        assertEquals(3, purchaseService.selectSellerShopPurchasesBySellerId(s).size());
        r.setShopId(shop);
        r.setPurchaseId("P2");
        purchaseService.insert(r);
        assertEquals(1, purchaseService.selectSellerShopPurchasesByShopId(shop).size()); // cached 5 minutes
        SellerShopPurchase q = new SellerShopPurchase();
        q.setShopId(shop);
        // The query by parameters already sees both P1 and P2, unlike the cached lookup by shop.
        assertEquals(2, purchaseService.selectSellerShopPurchases(q).size());
        redisTemplate.delete("SellerShopPurchaseServiceImpl_All_SellerShopPurchases");
        // With the all-purchases key deleted, the list holds four rows for s: P1 and P2 for the
        // shop and two with a blank shop id.
        assertEquals(4, purchaseService.selectAllSellerShopPurchases().stream().filter(x -> x.getSellerId() == s).count());
    }
}
