/*
 * Bundles a string id, a channel code, an order flag and a list of StockDto lines. toString
 * renders the whole object as JSON with fastjson, nested lines included.
 */
package com.dalvotix.product.dto;

import com.alibaba.fastjson.JSON;
import java.io.Serializable;
import java.util.List;

/**
 * Stock change from an order channel; toString gives the content used to detect repeated payloads.
 */
public class SyncStockDto implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Part of the JSON form, so two payloads with the same lines but different uniqId give
     * different toString output.
     */
    private String uniqId;
    private Integer channel;
    private Integer orderFlag;
    private List<StockDto> skuList;

    public String getUniqId() { return uniqId; }
    public void setUniqId(String uniqId) { this.uniqId = uniqId; }
    public Integer getChannel() { return channel; }
    public void setChannel(Integer channel) { this.channel = channel; }
    public Integer getOrderFlag() { return orderFlag; }
    public void setOrderFlag(Integer orderFlag) { this.orderFlag = orderFlag; }
    public List<StockDto> getSkuList() { return skuList; }
    public void setSkuList(List<StockDto> skuList) { this.skuList = skuList; }

    @Override
    public String toString() { return JSON.toJSONString(this); }
}
