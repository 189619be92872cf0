/*
 * Connects a Dubbo client straight to the service exported on the local dubbo.port and calls
 * isPointInPolygon remotely, once inside and once outside a square. The reference is destroyed in
 * finally, so the client is released even when an assertion fails.
 */
package com.dalvotix.product;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.dubbo.config.ApplicationConfig;
import com.alibaba.dubbo.config.ReferenceConfig;
import com.dalvotix.product.service.api.ShopService;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Value;

public class StartTest extends AbstractServiceTest {
    @Value("${dubbo.port}")
    private int port;

    @Test
    public void servesShopServiceOverDubbo() {
        ReferenceConfig<ShopService> reference = new ReferenceConfig<>();
        reference.setApplication(new ApplicationConfig("start-test-client"));
        reference.setInterface(ShopService.class);
        reference.setUrl("dubbo://127.0.0.1:" + port);
        try {
            ShopService shopService = reference.get();
            // The square spans lng 121.0 to 121.2 and lat 31.0 to 31.2; 121.3 lies east of it.
            String square = "[[{\"lng\":121.0,\"lat\":31.0},{\"lng\":121.2,\"lat\":31.0},{\"lng\":121.2,\"lat\":31.2},{\"lng\":121.0,\"lat\":31.2}]]";
            assertTrue(shopService.isPointInPolygon(121.1, 31.1, square));
            assertFalse(shopService.isPointInPolygon(121.3, 31.1, square));
        } finally {
            reference.destroy();
        }
    }
}
