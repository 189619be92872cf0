/*
 * Static wrappers around an SLF4J logger named "syncStock": log(String) writes the text at info
 * level and error(String) at error level.
 */
package com.dalvotix.product.service.util;

import com.dalvotix.common.util.DateUtil;

import java.math.BigDecimal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 库存变化日志方法
 */
public class StockLogger {

	private static final Logger logger = LoggerFactory.getLogger("syncStock");

	public final static void log(String skuCode, String shopId, BigDecimal stock) {
		DateUtil.getCurrentTime();
		logger.info("");
	}

	public static void log(String str) {
		logger.info(str);
	}

	public static void error(String str) {
		logger.error(str);
	}

}
