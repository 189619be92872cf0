/*
 * Tests the product message consumer end to end and in isolation, against the Spring context and
 * database set up by AbstractServiceTest. One test sends real messages through a RocketMQ producer
 * and watches sku_shop_stock for the result. The other swaps the consumer's stock service for a
 * failing proxy, calls processMessage directly, and puts the real service back afterwards.
 */
package com.dalvotix.product;

import static org.junit.Assert.assertEquals;

import com.alibaba.rocketmq.client.consumer.listener.ConsumeConcurrentlyStatus;
import com.alibaba.rocketmq.client.producer.DefaultMQProducer;
import com.alibaba.rocketmq.common.message.Message;
import com.dalvotix.product.service.api.SkuShopStockService;
import com.dalvotix.product.service.mq.ProductMqConsumer;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.test.util.ReflectionTestUtils;

public class MqConsumerTest extends AbstractServiceTest {
    /**
     * Name server address read from the test context's property placeholders.
     */
    @Value("${rocketMQ.namesrvaddr.address}")
    private String namesrvAddr;
    @Autowired
    private ProductMqConsumer consumer;

    @Test
    public void syncWmsStockMessageUpdatesStock() throws Exception {
        // A shop id unique to this run, so rows left by earlier runs don't enter the counts below.
        String shopId = "MQ" + System.nanoTime() % 100000000;
        jdbc.update("INSERT INTO shop (pid, shop_name, seller_id, status) VALUES (?, 'mq shop', 1, 1)", shopId);
        DefaultMQProducer producer = new DefaultMQProducer("mqConsumerTestProducer");
        producer.setNamesrvAddr(namesrvAddr);
        producer.start();
        try {
            // The broker's route reaches the name server within its 30-second registration period.
            for (int i = 0; i < 60 && !hasRoute(producer); i++) {
                Thread.sleep(1000);
            }
            String good = "[{\"skuCode\":\"A1\",\"shopId\":\"" + shopId + "\",\"onsaleQty\":7}]";
            String other = "[{\"skuCode\":\"B1\",\"shopId\":\"" + shopId + "\",\"onsaleQty\":5}]";
            // The other tag and the malformed body must create no row, which the exact count of
            // one proves.
            producer.send(new Message("productTopic", "otherTag", other.getBytes(StandardCharsets.UTF_8)));
            producer.send(new Message("productTopic", "syncWmsStock", "not json".getBytes(StandardCharsets.UTF_8)));
            producer.send(new Message("productTopic", "syncWmsStock", good.getBytes(StandardCharsets.UTF_8)));
            String count = "SELECT COUNT(*) FROM sku_shop_stock WHERE shop_id = ?";
            // Polls up to 120 times at 500 ms, about a minute, until the first stock row for the
            // shop appears.
            for (int i = 0; i < 120 && jdbc.queryForObject(count, Integer.class, shopId) == 0; i++) {
                Thread.sleep(500);
            }
            // Two more seconds let any row from the other two messages land before the count is
            // checked.
            Thread.sleep(2000);
            assertEquals(1, jdbc.queryForObject(count, Integer.class, shopId).intValue());
            // LIKE '%A1' matches the stored SKU code by suffix, so any prefix added on the way in
            // is accepted.
            assertEquals(7, jdbc.queryForObject("SELECT onsale_qty FROM sku_shop_stock WHERE shop_id = ? AND sku_code LIKE '%A1'",
                    Integer.class, shopId).intValue());
        } finally {
            producer.shutdown();
        }
    }

    @Test
    public void failedStockSyncIsHandedBack() {
        // The consumer bean is shared through the cached Spring context, so the real service is
        // kept here and restored in the finally block.
        Object real = ReflectionTestUtils.getField(consumer, "skuShopStockService");
        // Every method of the proxy throws IllegalStateException.
        ReflectionTestUtils.setField(consumer, "skuShopStockService", Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {SkuShopStockService.class}, (proxy, method, args) -> { throw new IllegalStateException("database down"); }));
        try {
            // An empty but well-formed list still reaches the failing service and must ask for
            // redelivery; a body that cannot be parsed must be acknowledged instead, so it is not
            // redelivered.
            assertEquals(ConsumeConcurrentlyStatus.RECONSUME_LATER, consumer.processMessage("productTopic", "syncWmsStock", null, "[]"));
            assertEquals(ConsumeConcurrentlyStatus.CONSUME_SUCCESS, consumer.processMessage("productTopic", "syncWmsStock", null, "not json"));
        } finally {
            ReflectionTestUtils.setField(consumer, "skuShopStockService", real);
        }
    }

    /**
     * Any exception counts as no route yet, so the wait loop keeps going instead of failing.
     */
    private static boolean hasRoute(DefaultMQProducer producer) {
        try {
            return !producer.fetchPublishMessageQueues("productTopic").isEmpty();
        } catch (Exception e) {
            return false;
        }
    }
}
