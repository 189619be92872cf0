/*
 * Checks city lookup by name or coordinates through CityService, and the BaiduLbs shop searches by
 * distance and by range, using fixed coordinates and the shop fixtures of the test context.
 */
package com.dalvotix.product;

import static org.junit.Assert.*;

import com.dalvotix.product.service.api.CityService;
import com.dalvotix.product.service.util.BaiduLbs;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import org.javatuples.Pair;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;

public class PartnerMapTest extends AbstractServiceTest {
    @Autowired CityService cityService;
    @Autowired RedisTemplate redisTemplate;

    @Test
    public void currentCityByCoordinates() {
        // The insert through DUAL adds the city only when no row of that name exists, so repeated
        // runs add no duplicates.
        jdbc.update("INSERT INTO city (name, warehouse_id) SELECT '上海市', 'W-SH' FROM DUAL"
                + " WHERE NOT EXISTS (SELECT 1 FROM city WHERE name = '上海市')");
        redisTemplate.delete("CITY_上海市"); // cached by name for 5 minutes
        // MIN(pid) yields one id even if several rows share the name.
        Long pid = jdbc.queryForObject("SELECT MIN(pid) FROM city WHERE name = '上海市'", Long.class);
        // With no name, the city is found from longitude and latitude alone.
        assertEquals(pid, cityService.getCurrentCity(null, 121.455725, 31.230032).getPid());
        assertEquals(pid, cityService.getCurrentCity("", 121.2, 31.0).getPid()); // blank name: coordinates
        // A null longitude gives no city.
        assertNull(cityService.getCurrentCity(null, null, 31.23));
        assertNull(cityService.getCurrentCity(null, 121.45, Double.MIN_VALUE)); // "no coordinate"
        assertNull(cityService.getCurrentCity(null, 150.0, 10.0)); // outside every city: blank name
    }

    /**
     * Keeps only the shop ids and drops the distances, so order can be compared directly.
     */
    private static List<String> ids(List<Pair<String, Long>> shops) {
        return shops.stream().map(Pair::getValue0).collect(Collectors.toList());
    }

    @Test
    public void nearestShopsAndShopsInRange() {
        // Arguments are longitude, latitude, radius in metres (10000 is the 10 km of the
        // assertion) and a filter; each pair holds a shop id and a distance.
        List<Pair<String, Long>> near = BaiduLbs.findShopNearest(121.455725, 31.230032, 10000, null);
        assertEquals(Arrays.asList("9D01", "9D02", "9D03"), ids(near)); // within 10 km, nearest first
        assertTrue(near.get(0).getValue1() < 1000 && near.get(1).getValue1() < near.get(2).getValue1());
        // A non-null fourth argument narrows the same search to 9D03 alone.
        assertEquals(Arrays.asList("9D03"), ids(BaiduLbs.findShopNearest(121.455725, 31.230032, 10000, 2L)));
        assertEquals(6, BaiduLbs.findShopNearest(121.455725, 31.230032, 600000, null).size()); // not the one in the north
        // A null longitude yields an empty list rather than an exception.
        assertTrue(BaiduLbs.findShopNearest(null, 31.23, 10000, null).isEmpty());
        // findShopInRange returns only the ids of shops that serve the point, here 9D01.
        assertEquals(Arrays.asList("9D01"), BaiduLbs.findShopInRange(121.455725, 31.230032));
        assertTrue(BaiduLbs.findShopInRange(121.381, 31.113).isEmpty()); // only W101 serves it: not a 9D shop
    }
}
