/*
 * Consumes RocketMQ messages from "productTopic" under the "productMqGroup" consumer group and
 * passes stock-sync batches to the SKU shop stock service. Spring runs init after injection. It
 * copies the name server address, group and a one-element topic list into the inherited manager,
 * then calls super.init(). processMessage handles only the "syncWmsStock" tag. It parses the body
 * as a JSON array of SkuShopStockEx and asks for redelivery only when the service call itself
 * throws.
 */
package com.dalvotix.product.service.mq;

import com.alibaba.fastjson.JSON;
import com.alibaba.rocketmq.client.consumer.listener.ConsumeConcurrentlyStatus;
import com.alibaba.rocketmq.client.exception.MQClientException;
import com.alibaba.rocketmq.common.message.MessageExt;
import com.dalvotix.common.log.Logger;
import com.dalvotix.common.log.LoggerFactory;
import com.dalvotix.product.dto.SkuShopStockEx;
import com.dalvotix.product.service.api.SkuShopStockService;
import com.dalvotix.rocketmq.manager.MqConsumerManager;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.com.yonghui.common.exception.log.ExceptionLogger;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class ProductMqConsumer extends MqConsumerManager {
	private final Logger log = LoggerFactory.getLogger(ProductMqConsumer.class);

	@Autowired
	private SkuShopStockService skuShopStockService;
	private String consumerGroup = "productMqGroup";

	@Value("${rocketMQ.namesrvaddr.address}")
	private String namesrvAddr;

	private String topic = "productTopic";

	@Override
	@PostConstruct
	public void init() throws MQClientException {
		// The setters run before super.init(), so the manager already holds these values when it
		// starts.
		this.setNamesrvAddr(this.namesrvAddr);
		this.setConsumerGroup(this.consumerGroup);
		List<String> topics = new ArrayList<>();
		topics.add(this.topic);
		this.setTopics(topics);
		super.init();
	}

	public ConsumeConcurrentlyStatus processMessage(String topic, String tags, MessageExt messageExt, String msg) {
		try {
			// A null tags value makes this switch throw NullPointerException. The outer catch
			// takes it, and the message is acknowledged as consumed.
			switch (tags) {
			case "syncWmsStock": {
				List<SkuShopStockEx> skuShopStockList = JSON.parseArray(msg, SkuShopStockEx.class);
				try {
					skuShopStockService.syncWmsStockList(skuShopStockList);
				} catch (Exception ex) {
					// A failed stock sync is handed back for redelivery.
					ExceptionLogger.log(ex);
					return ConsumeConcurrentlyStatus.RECONSUME_LATER;
				}
				return ConsumeConcurrentlyStatus.CONSUME_SUCCESS;
			}
			}
		} catch (Exception ex) {
			ExceptionLogger.log(ex);
		}
		// Parse errors and unknown tags return CONSUME_SUCCESS, so such a message is not handed
		// back for redelivery.
		return ConsumeConcurrentlyStatus.CONSUME_SUCCESS;
	}
}
