/*
 * Pushes stock and price rows for a shop id unique to this run through the swift partner service
 * and reads back what the HTTP partner stub recorded. The stub keys each entry by shop and SKU
 * joined with a pipe. The test also expects false for an empty list, a null list and an item with
 * no price.
 */
package com.dalvotix.product;

import static org.junit.Assert.*;

import com.dalvotix.product.model.SkuShopPrice;
import com.dalvotix.product.model.SkuShopStock;
import com.dalvotix.product.service.third.swiftpass.StockPriceService;
import com.dalvotix.stubs.HttpPartnersStub;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class PartnerSwiftTest extends AbstractServiceTest {
    @Autowired StockPriceService stockPriceService;
    @Autowired HttpPartnersStub partners;

    @Test
    public void notifyStockAndPrice() {
        // The nanoTime suffix gives each run its own shop id, so stub entries left by earlier runs
        // cannot match the keys asserted below.
        String shop = "W" + System.nanoTime(), a = "HY-1", b = "HY-2";
        SkuShopStock s = new SkuShopStock();
        // With 3.7 on sale, rounding would give 4, so the expected 3 shows the quantity is cut to
        // an int toward zero.
        s.setShopId(shop); s.setSkuCode(a); s.setOnsaleQty(new BigDecimal("3.7"));
        assertTrue(stockPriceService.notifySyncStock(Arrays.asList(s)));
        assertEquals(Integer.valueOf(3), partners.getSwiftStock().get(shop + "|" + a)); // fraction dropped
        SkuShopPrice p = new SkuShopPrice(), q = new SkuShopPrice();
        p.setShopId(shop); p.setSkuCode(a); p.setDefaultPrice(new BigDecimal("12.5"));
        q.setShopId(shop); q.setSkuCode(b); q.setDefaultPrice(new BigDecimal("8"));
        assertTrue(stockPriceService.notifySynchPrice(Arrays.asList(p, q)));
        assertEquals(new BigDecimal("12.5"), partners.getSwiftPrice().get(shop + "|" + a));
        assertEquals(new BigDecimal("8"), partners.getSwiftPrice().get(shop + "|" + b));
        // An empty stock list and a null price list are both expected to return false.
        assertFalse(stockPriceService.notifySyncStock(Collections.emptyList()));
        assertFalse(stockPriceService.notifySynchPrice(null));
        q.setDefaultPrice(null); // swift answers status 0 for an item without a price
        assertFalse(stockPriceService.notifySynchPrice(Arrays.asList(q)));
    }
}
