/*
 * Declares the MyBatis statements for shop price serials: single rows by pid or by shop and flag,
 * a focused update of the last serial id, and a shared-params count and page pair.
 */
package com.dalvotix.product.mapper;

import com.dalvotix.product.dto.ShopPriceSerialQueryParams;
import com.dalvotix.product.model.ShopPriceSerial;
import java.util.List;
import org.apache.ibatis.annotations.Param;

/**
 * Mapper of shop_price_serial.
 */
public interface ShopPriceSerialMapper {
    int deleteByPrimaryKey(Long pid);
    int insert(ShopPriceSerial record);
    int insertSelective(ShopPriceSerial record);
    ShopPriceSerial selectByPrimaryKey(Long pid);
    int updateByPrimaryKeySelective(ShopPriceSerial record);
    int updateByPrimaryKey(ShopPriceSerial record);
    /**
     * Returns one row, so a shopId and flag pair must be unique; null when no serial exists yet,
     * which callers can treat as the cue to insert.
     */
    ShopPriceSerial selectByUniqueKey(@Param("shopId") String shopId, @Param("flag") Integer flag);
    /**
     * Narrower than updateByPrimaryKey: it is the write for advancing the stored serial, returning
     * 0 when no row matched.
     */
    int updateLastSerialId(ShopPriceSerial record);
    int countShopPriceSerial(ShopPriceSerialQueryParams params);
    List<ShopPriceSerial> findListByPage(ShopPriceSerialQueryParams params);
}
