/*
 * Checks city hot-word records: CRUD with paging, which words are in effect now, and the overlap
 * check for a new period. Every time is a whole number of days from T0. T0 is the current time cut
 * to whole seconds, so dates read back from the store compare equal to d(n).
 */
package com.dalvotix.product;

import static org.junit.Assert.*;

import com.dalvotix.product.model.*;
import com.dalvotix.product.service.api.CityHotWordService;
import java.util.*;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class RefHotWordTest extends AbstractServiceTest {
    @Autowired CityHotWordService svc;
    static final long T0 = System.currentTimeMillis() / 1000 * 1000;

    static int city() { return 100_000_000 + new Random().nextInt(1_000_000_000); }
    /**
     * d(5) is T0 plus 5 × 86,400,000 ms, five days later.
     */
    static Date d(int days) { return new Date(T0 + days * 86_400_000L); }

    static CityHotWord hw(Long id, int city, String words, int from, int to) {
        CityHotWord w = new CityHotWord();
        w.setId(id);
        w.setCityId(city);
        w.setHotword(words);
        w.setStartTime(d(from));
        w.setEndTime(d(to));
        return w;
    }

    CityHotWord add(int city, String words, int from, int to) {
        CityHotWord w = hw(null, city, words, from, to);
        svc.insertCityHotWord(w);
        return w;
    }

    @Test
    public void crudAndList() {
        int c = city();
        CityHotWord a = add(c, null, -1, 1), b = add(c, "x", 5, 6);
        // A record saved with a null hotword reads back as an empty string.
        assertEquals("", svc.getCityHotWordById(a.getId()).getHotword());
        CityHotWord u = new CityHotWord();
        u.setId(b.getId());
        u.setHotword("y");
        // Only the hotword is set; the start time stays d(5), so fields left null keep their
        // stored values.
        svc.updateCityHotWordById(u);
        CityHotWord got = svc.getCityHotWordById(b.getId());
        assertEquals("y", got.getHotword());
        assertEquals(d(5), got.getStartTime());
        CityHotWordKey k = new CityHotWordKey();
        k.setCityId(c);
        k.setRows(1);
        k.setPage(2);
        // The count ignores paging and gives 2; page 2 at one row holds one record, and turning
        // pagination off returns both.
        assertEquals(2L, (long) svc.countCityHotWordList(k));
        assertEquals(1, svc.getCityHotWordList(k).size());
        k.setPagination(false);
        assertEquals(2, svc.getCityHotWordList(k).size());
        assertTrue(svc.getAllHotWord().stream().anyMatch(w -> w.getId().equals(a.getId())));
        svc.deleteCityHotWordById(a.getId());
        assertNull(svc.getCityHotWordById(a.getId()));
    }

    @Test
    public void hotWordsOfCity() {
        int c = city(), e = city();
        add(c, "a,b", -1, 1);
        add(c, "z", 2, 3); // not yet in effect
        // Only the record whose period covers now counts, and its comma-separated words come back
        // split, in order.
        assertEquals(Arrays.asList("a", "b"), svc.getHotWordByCityId(c));
        add(e, null, -1, 1);
        // A record in effect with no words yields an empty list.
        assertTrue(svc.getHotWordByCityId(e).isEmpty());
        int f = city();
        add(f, "later", 2, 3);
        add(f, "ended", -3, -2);
        assertTrue(svc.getHotWordByCityId(f).isEmpty()); // none in effect now
        assertTrue(svc.getHotWordByCityId(city()).isEmpty());
    }

    @Test
    public void availableCheckBounds() {
        int c = city();
        // A city with no records has no conflict.
        assertNull(svc.availableCheck(hw(null, c, "", 1, 2)));
        add(c, "old", -10, -5); // ended: not checked
        CityHotWord a = add(c, "a", 10, 20), b = add(c, "b", 40, 50);
        // Days -9 to -6 fall inside the ended record's span, yet no conflict is found.
        assertNull(svc.availableCheck(hw(null, c, "", -9, -6)));
        assertEquals(a.getId(), svc.availableCheck(hw(null, c, "", 0, 10)).getId()); // end == a.start
        assertEquals(a.getId(), svc.availableCheck(hw(null, c, "", 20, 30)).getId()); // start == a.end
        // 1..9 and 21..39 lie strictly between the stored periods: touching a boundary is a
        // conflict, a gap is not.
        assertNull(svc.availableCheck(hw(null, c, "", 1, 9)));
        assertNull(svc.availableCheck(hw(null, c, "", 21, 39)));
        assertEquals(b.getId(), svc.availableCheck(hw(null, c, "", 45, 60)).getId());
        // a stored id wins over the passed times: a's own period overlaps a
        assertEquals(a.getId(), svc.availableCheck(hw(a.getId(), c, "", 100, 101)).getId());
    }
}
