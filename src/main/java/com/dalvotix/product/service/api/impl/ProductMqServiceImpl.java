/*
 * Publishes a "sku-info-change" event carrying skuCode, sellerId, price and tab through
 * MessageBridgeUtils.fireMessageWithFailover. The callback passed to it calls
 * EventMessageService.publish. Publish failures and exceptions are logged and never thrown, so
 * callers cannot tell whether the message went out.
 */
package com.dalvotix.product.service.api.impl;

import com.dalvotix.common.log.Logger;
import com.dalvotix.common.log.LoggerFactory;
import com.dalvotix.common.message.bridge.MessageBridgeUtils;
import com.dalvotix.message.bridge.api.EventMessageService;
import com.dalvotix.message.bridge.api.model.MessageSendResult;
import com.dalvotix.product.service.api.ProductMqService;

import java.math.BigDecimal;
import java.util.HashMap;

import javax.com.yonghui.common.exception.log.ExceptionLogger;
import javax.com.yonghui.common.exception.message.bridge.MessagePublishFailedException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service()
public class ProductMqServiceImpl implements ProductMqService {
	private final Logger logger = LoggerFactory.getLogger(this.getClass());
	@Autowired
	private EventMessageService eventMessageService;

	@Override
	public void sendSkuInfoChangeMessageBridge(String skuCode,Long sellerId, BigDecimal price, Integer tab) {
		// HashMap accepts null values, so null arguments are sent as null entries.
		HashMap<String, Object> messageParamValues = new HashMap<String, Object>();
		messageParamValues.put("skuCode", skuCode);
		messageParamValues.put("sellerId", sellerId);
		messageParamValues.put("price", price);
		messageParamValues.put("tab", tab);
		try {
			MessageBridgeUtils.fireMessageWithFailover("sku-info-change", messageParamValues, (topic,hashMap) -> {
					MessageSendResult sendResult = eventMessageService.publish(topic, hashMap);
					// A null result counts as no failure. An unsuccessful result is logged twice:
					// as text, and as a MessagePublishFailedException passed to ExceptionLogger,
					// which is not thrown.
					if (sendResult != null && !sendResult.isSuccess()) {
						logger.error(sendResult.getErrorMessage());
						ExceptionLogger.log(new MessagePublishFailedException(sendResult.getErrorMessage()));
					}
			});
		} catch (Exception e) {
			// Any exception from the bridge call is swallowed here after logging.
			ExceptionLogger.log(e);
		}
	}

}
