/*
 * Checks area, province and city lookups and the link between a city and its sellers. Cities have
 * two cache layers. One is a Redis list under ALL_CITIES that is refreshed only when the key is
 * deleted. The others are lookups by id and by name that keep returning old values after the table
 * changes.
 */
package com.dalvotix.product;

import static org.junit.Assert.*;

import com.dalvotix.product.model.*;
import com.dalvotix.product.service.api.*;
import java.util.*;
import java.util.stream.Collectors;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;

public class RefCityTest extends AbstractServiceTest {
    @Autowired AreaService areaService;
    @Autowired ProvinceService provinceService;
    @Autowired CityService cityService;
    @Autowired RedisTemplate redisTemplate;

    /**
     * Random ids from 100,000,000 to 1,099,999,999 keep rows from different runs apart.
     */
    static long uid() { return 100_000_000L + new Random().nextInt(1_000_000_000); }

    long city(String name, String wh) {
        long id = uid();
        jdbc.update("INSERT INTO city (pid, name, warehouse_id) VALUES (?,?,?)", id, name, wh);
        return id;
    }

    @Test
    public void areas() {
        long c = uid();
        // The areas are inserted in the order b, c, a; the by-id list keeps that order and the
        // by-name list sorts it to a, b, c.
        for (String n : new String[] {"b", "c", "a"}) jdbc.update("INSERT INTO area (city_id, name) VALUES (?,?)", c, n);
        List<Area> byName = areaService.getAreaList(c, true), byId = areaService.getAreaList(c, false);
        assertEquals(Arrays.asList("a", "b", "c"), byName.stream().map(Area::getName).collect(Collectors.toList()));
        assertEquals(Arrays.asList("b", "c", "a"), byId.stream().map(Area::getName).collect(Collectors.toList()));
        // assertSame requires the shared empty-list instance for a city with no areas, not just
        // any empty list.
        assertSame(Collections.emptyList(), areaService.getAreaList(uid(), true));
        assertEquals("a", areaService.getArea(byName.get(0).getPid()).getName());
        assertTrue(areaService.getAllAreas().stream().anyMatch(a -> a.getPid().equals(byId.get(2).getPid())));
    }

    @Test
    public void provinces() {
        jdbc.update("INSERT INTO province (name) VALUES ('R1省')");
        assertTrue(provinceService.getAllProvinces().stream().anyMatch(p -> "R1省".equals(p.getName())));
    }

    @Test
    public void allCitiesCachedInRedis() {
        // Deleting the key first makes the next call load from the table, so c1 is found.
        redisTemplate.delete("ALL_CITIES");
        long c1 = city("R1a", "W1");
        assertTrue(cityService.getAllCities().stream().anyMatch(c -> c.getPid() == c1));
        long c2 = city("R1b", "W2");
        // c2 is missing because the list is read from Redis until the key is removed.
        assertFalse(cityService.getAllCities().stream().anyMatch(c -> c.getPid() == c2));
        redisTemplate.delete("ALL_CITIES");
        assertTrue(cityService.getAllCities().stream().anyMatch(c -> c.getPid() == c2));
    }

    @Test
    public void cityByIdAndByName() {
        long c = city("R1c", "W3");
        assertEquals("R1c", cityService.getCity(c).getName());
        // Renaming behind the service tests whether the lookup by id still returns the first name.
        jdbc.update("UPDATE city SET name = 'R1x' WHERE pid = ?", c);
        assertEquals("R1c", cityService.getCity(c).getName()); // local cache
        assertNull(cityService.getCity(uid()).getPid()); // missing row gives an empty City
        String name = "R1城" + uid();
        assertNull(cityService.getCurrentCity(name, null, null)); // a miss is not cached
        long n = city(name, "W4");
        // Once a row with that name exists the lookup finds it, which shows that the earlier null
        // was not stored.
        assertEquals(n, (long) cityService.getCurrentCity(name, null, null).getPid());
        // Moving the city to W5 in the table tests whether the lookup by name still returns W4;
        // the coordinates passed next do not change the result.
        jdbc.update("UPDATE city SET warehouse_id = 'W5' WHERE pid = ?", n);
        assertEquals("W4", cityService.getCurrentCity(name, 1.0, 2.0).getWarehouseId()); // name wins, cached
    }

    @Test
    public void openAndCloseSeller() {
        long c = uid(), s = uid();
        // A new link returns 1; the second call for the same city and seller replaces the default
        // shop instead of adding a row, so the city has two rows.
        assertEquals(1, cityService.openSeller(c, s, "SHOP1"));
        cityService.openSeller(c, s, "SHOP2");
        cityService.openSeller(c, s + 1, null);
        CitySeller p = new CitySeller();
        p.setCityId(c);
        List<CitySeller> l = cityService.selectByParams(p);
        assertEquals(2, l.size());
        assertEquals("SHOP2", l.get(0).getDefaultShopId());
        p.setSellerId(s + 1);
        assertEquals(1, cityService.selectByParams(p).size());
        // Closing removes only s's link, so the one row left for the city belongs to s + 1.
        assertEquals(1, cityService.closeSeller(c, s));
        p.setSellerId(null);
        assertEquals(s + 1, (long) cityService.selectByParams(p).get(0).getSellerId());
    }
}
