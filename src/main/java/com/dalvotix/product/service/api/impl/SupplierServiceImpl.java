/*
 * Serves supplier reads and writes through SupplierMapper and keeps the full supplier list in
 * Redis, as a list of DTOs under one fixed key, for five minutes. Every write runs its mapper call
 * first and then deletes that key, so the next selectAllSupplier call rebuilds the list from the
 * database. Single-supplier lookups go straight to the mapper. The exception is
 * selectBySupplierCodeFromCache, which reads through SupplierCacheManager, and none of these
 * writes clears that cache.
 */
package com.dalvotix.product.service.api.impl;

import com.dalvotix.common.log.Logger;
import com.dalvotix.common.log.LoggerFactory;
import com.dalvotix.product.dto.SupplierDto;
import com.dalvotix.product.dto.SupplierQueryParams;
import com.dalvotix.product.mapper.SupplierMapper;
import com.dalvotix.product.model.Supplier;
import com.dalvotix.product.service.api.SupplierService;
import com.dalvotix.product.service.cache.SupplierCacheManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

@Service
public class SupplierServiceImpl implements SupplierService {

    @SuppressWarnings("unused")
	private final Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    private SupplierMapper supplierMapper;
    
    @Autowired 
    private RedisTemplate redisTemplate;
    
    /**
     * Redis key for the cached supplier DTO list. The reader and every write method use this one
     * field, so they always refer to the same entry.
     */
    private final String key = "SupplierServiceImpl_AllSupplier";

	@Autowired
	private SupplierCacheManager supplierCacheManager;

    @SuppressWarnings("unchecked")
	@Override
    public List<SupplierDto> selectAllSupplier() {
        // A missing cached list and an empty one both count as a miss, so with no suppliers in the
        // database the query runs on every call.
        List<SupplierDto> list = (List<SupplierDto>)redisTemplate.opsForValue().get(key);
        if (list != null && !list.isEmpty()) {
            return list;
        }

        // Only supplier code, name and login name are copied into each DTO, so the cached list
        // carries nothing else from the Supplier row.
        list = new ArrayList<SupplierDto>();
        List<Supplier> suppliers = supplierMapper.selectAll();
        for (Supplier supplier : suppliers) {
            SupplierDto dto = new  SupplierDto();
            dto.setSupplierCode(supplier.getSupplierCode());
            dto.setSupplierName(supplier.getSupplierName());
            dto.setLoginName(supplier.getLoginName());
            list.add(dto);
        }
        redisTemplate.opsForValue().set(key, list);
        // The expiry is set in a second call after the value is written, because expire on a key
        // that does not yet exist has no effect in Redis.
        redisTemplate.expire(key, 5, TimeUnit.MINUTES);
        return list;
    }
    
    @Override
    public int deleteByPrimaryKey(Long pid) {
        // Each write drops the cached supplier list after the database call, whatever that call
        // returns, so a read in between cannot cache the old list again.
        int result = supplierMapper.deleteByPrimaryKey(pid);
        redisTemplate.delete(key);
        return result;
    }

    @Override
    public int insert(Supplier record) {
        int result = supplierMapper.insert(record);
        redisTemplate.delete(key);
        return result;
    }

    @Override
    public int insertSelective(Supplier record) {
        int result = supplierMapper.insertSelective(record);
        redisTemplate.delete(key);
        return result;
    }

    @Override
    public Supplier selectByPrimaryKey(Long pid) {
        return supplierMapper.selectByPrimaryKey(pid);
    }

    @Override
    public int updateByPrimaryKeySelective(Supplier record) {
        int result = supplierMapper.updateByPrimaryKeySelective(record);
        // updateJdTime runs only when the selective update changed at least one row and the
        // record's jdTimeMinute or duration is null. For example, a record with duration 30 and a
        // null jdTimeMinute triggers it.
        if(result>0 && (record.getJdTimeMinute()==null || record.getDuration()==null))
        {
        	supplierMapper.updateJdTime(record);
        }
        redisTemplate.delete(key);
        return result;
    }

    @Override
    public int updateByPrimaryKey(Supplier record) {
        int result = supplierMapper.updateByPrimaryKey(record);
        redisTemplate.delete(key);
        return result;
    }

    @Override
    public Map findSupplierByPage(SupplierQueryParams params) {
        // Both queries get the same params object, and the raw map holds the count under "total"
        // and the page under "rows".
        Map map = new HashMap();
        map.put("total", supplierMapper.countSupplier(params));
        map.put("rows", supplierMapper.findSupplierByPage(params));
        return map;
    }

    @Override
    public Supplier selectBySupplierCode(String supplierCode) {
        return supplierMapper.selectBySupplierCode(supplierCode);
    }

    @Override
    public List<SupplierDto> selectByLoginName(String loginName) {
        // Builds the same three-field DTOs as selectAllSupplier, but always from the database and
        // without the Redis list.
        List<SupplierDto> list = new ArrayList<SupplierDto>();
        List<Supplier> suppliers = supplierMapper.selectByLoginName(loginName);
        for (Supplier supplier : suppliers) {
            SupplierDto dto = new  SupplierDto();
            dto.setSupplierCode(supplier.getSupplierCode());
            dto.setSupplierName(supplier.getSupplierName());
            dto.setLoginName(supplier.getLoginName());
            list.add(dto);
        }
        return list;
    }

	@Override
	public Supplier selectBySupplierCodeFromCache(String supplierCode) {
		return supplierCacheManager.get(supplierCode);
	}
}
