/*
 * Declares CRUD on ShopPriceSerial records by Long primary key, a paged query into a raw Map, a
 * lookup by shop id and flag, and a separate update of the last serial id.
 */
package com.dalvotix.product.service.api;

import com.dalvotix.product.dto.ShopPriceSerialQueryParams;
import com.dalvotix.product.model.ShopPriceSerial;
import java.util.Map;

public interface ShopPriceSerialService {

    int deleteByPrimaryKey(Long pid);
    int insert(ShopPriceSerial record);
    int insertSelective(ShopPriceSerial record);
    /**
     * Key-based calls take a Long pid, while the unique-key lookup takes a String shop id and a
     * primitive int flag, so no null flag can be passed.
     */
    ShopPriceSerial selectByPrimaryKey(Long pid);
    int updateByPrimaryKeySelective(ShopPriceSerial record);
    int updateByPrimaryKey(ShopPriceSerial record);
    Map findListByPage(ShopPriceSerialQueryParams params);
    ShopPriceSerial selectByUniqueKey(String shopId, int flag);
    int updateLastSerialId(ShopPriceSerial record);
}
