/*
 * Checks what SkuService reads for a sku inside a shop: single and batch product lookups, group
 * info with its stop-buying flag and delivery type, the SAP-status filter, the choice of delivery
 * shop, and lookups by city. Each test builds a delivery warehouse (shop type 1) and ordinary
 * shops, some of them pointing at that warehouse. It then fills price and stock rows with the
 * PriceRowsTest helpers and asserts what the service derives from them.
 */
package com.dalvotix.product.price;

import static org.junit.Assert.*;

import com.dalvotix.common.constants.SkuDeliveryType;
import com.dalvotix.product.dto.*;
import com.dalvotix.product.service.api.SkuService;
import java.util.*;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;

public class PriceSkuInShopTest extends PriceRowsTest {
    @Autowired SkuService skuService;
    @Autowired RedisTemplate redisTemplate;

    @Test
    public void skuInShopReads() {
        // w is a warehouse, s has no warehouse, and s2 points at w. a has price and stock in s. b
        // has no rows in any shop. e has a price in s and stock in both s and w.
        String w = shop(1, null, 1), s = shop(1, null, 0), s2 = shop(1, w, 0), a = id("HY-"), b = id("HY-"), e = id("HY-");
        sku(a, 1, 0, "1", 0); sku(b, 1, 0, "1", 0); sku(e, 1, 0, "1", 0);
        price(a, s, "10", null, null, null, "7"); stock(a, s, 1, 0);
        price(e, s, "6", null, null, null, "2"); stock(e, s, 1, 0); stock(e, w, 1, 0);
        ProductDto p = skuService.getSkuInfoInShop(a, s);
        // The moq of 3 comes from the stock() helper.
        assertEquals(Integer.valueOf(1), p.getStatus()); eq("3", p.getMoq());
        assertEquals(Integer.valueOf(0), skuService.getSkuInfoInShop(a, s2).getStatus()); // no stock there: delisted
        assertNull(skuService.getSkuInfoInShop(id("HY-"), s));
        // Batch results are keyed by sku code, a colon, and shop id.
        Map<String, ProductDto> batch = skuService.getSkuInfoInShopBatch(Arrays.asList(skuShop(a, s), skuShop(e, s2)));
        assertEquals(new HashSet<>(Arrays.asList(a + ":" + s, e + ":" + s2)), batch.keySet());
        // group info: SAP status 7 of an expiration-0 sku stops buying
        p = skuService.getSkuGroupInfo(a, s);
        SkuDto dto = p.getSkuList().get(0);
        assertEquals(Integer.valueOf(1), p.getStopBuying());
        eq("10", dto.getPrice()); assertNotNull(dto.getQty()); assertEquals(SkuDeliveryType.DELIVERY_TODAY, dto.getSkuDeliveryType());
        // filtered by SAP status: only 0, 2 or 9 give the product
        assertNull(skuService.getSkuInfoFilterSapStatus(a, s));
        price(a, s2, "8", null, null, null, "0"); // what group info set in s stays out of the cached product
        // s2 now holds a price row with SAP status 0, one of the accepted values, so the filtered
        // read returns a product.
        assertNotEquals(Integer.valueOf(1), skuService.getSkuInfoFilterSapStatus(a, s2).getStopBuying());
        assertNull(skuService.getSkuGroupInfo(b, s)); // expiration 0 and no price row in the shop
        // e's price row in s has SAP status 2, which is accepted, so its price 6 comes through.
        eq("6", skuService.getSkuInfoFilterSapStatus(e, s).getSkuList().get(0).getPrice());
        // delivery shop: the shop's own stock, else its warehouse's
        assertEquals(s, skuService.getDeliveryShop(e, s).getPid());
        // e has no stock in s2, so s2's warehouse w is returned.
        assertEquals(w, skuService.getDeliveryShop(e, s2).getPid());
        // b has stock nowhere, neither in s2 nor in w, so there is no delivery shop.
        assertNull(skuService.getDeliveryShop(b, s2));
    }

    @Test
    public void csxMallGroupInfoReadsTheWarehouse() {
        // Seller 8's shop s points at warehouse w, and only w holds the sku's price and stock.
        String w = shop(8, null, 1), s = shop(8, w, 0), x = id("XM-");
        sku(x, 8, 0, "1", 1);
        price(x, w, "15", null, null, null, "0"); stock(x, w, 1, 0);
        SkuDto dto = skuService.getSkuGroupInfo(x, s).getSkuList().get(0);
        // The result carries the shop that was asked for, s, while the price 15 is read from w's
        // row.
        assertEquals(s, dto.getShopId()); eq("15", dto.getPrice());
        // Expiration is 1 here, against 0 in skuInShopReads, where the type is DELIVERY_TODAY.
        assertEquals(SkuDeliveryType.DELIVERY_FIXDAY, dto.getSkuDeliveryType());
    }

    @Test
    public void citySkuInfo() {
        jdbc.update("INSERT INTO city (name) VALUES (?)", "city" + U);
        // The city's generated pid is read back through its per-run name.
        Long city = jdbc.queryForObject("SELECT pid FROM city WHERE name = ?", Long.class, "city" + U);
        String s = shop(1, null, 0), a = id("HY-"), c = id("HY-CB"), none = id("HY-");
        // Moves s into the new city, so the city lookups find s's price rows.
        jdbc.update("UPDATE shop SET city_id = ? WHERE pid = ?", city, s);
        // c is a combination (sku_type 1) made of 3 units of a.
        sku(a, 1, 0, "1", 0); sku(c, 1, 1, "1", 0); item(c, a, "3");
        // a costs 2 in s. c's price row has no cost of its own.
        price(a, s, "5", null, null, "2", "0"); price(c, s, "9", null, null, null, "0");
        // Drops the ALL_CITIES Redis key before the city lookup.
        redisTemplate.delete("ALL_CITIES");
        Map<String, CitySkuParams> r = skuService.getCitySkuInfo(Arrays.asList(city(city, a), city(city, c), city(city, none), city(-1L, a)));
        assertEquals(3, r.size()); // an unknown city is left out
        // a has a price row in the city's shop and gets code 0.
        assertEquals(Integer.valueOf(0), r.get(a + ":" + city).getCode());
        // 3 units of a at cost 2 give 6.
        eq("6", r.get(c + ":" + city).getCost()); // combination: the cost of its parts in the shop
        // none has no rows at all and gets code 1.
        assertEquals(Integer.valueOf(1), r.get(none + ":" + city).getCode());
    }

    private CitySkuParams city(Long city, String sku) {
        CitySkuParams p = new CitySkuParams();
        p.setCityId(city); p.setSkuCode(sku);
        return p;
    }

    private SkuShopDto skuShop(String sku, String shop) {
        SkuShopDto d = new SkuShopDto();
        d.setSkuCode(sku); d.setShopId(shop);
        return d;
    }
}
